/*
 * Sends the task-list and complete-task requests on the IO scheduler and delivers the results to a
 * TaskManagerView on the main thread through BaseObserver callbacks. Each request stores its
 * Disposable in the inherited disposable field, so a newer request replaces an older one there.
 */
package com.galronix.app.crm.task;

import com.galronix.app.lib.common.api.CrmRequest;
import com.galronix.app.lib.common.base.BaseObserver;
import com.galronix.app.lib.common.base.BasePresenter;
import com.galronix.app.lib.common.bean.Task;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TaskManagerPresenter extends BasePresenter {
    private TaskManagerView taskManagerView;

    public TaskManagerPresenter(TaskManagerView taskManagerView) {
        this.taskManagerView = taskManagerView;
    }

    /**
     * startPage goes straight to the service, and the fragment passes 1-based numbers. Any
     * failure, network or otherwise, becomes a single listTaskFailed call with no detail.
     */
    public void listTask(int startPage, int pageSize, String stat) {
        RetrofitFactory.getInstance().getService(CrmRequest.class).listTask(startPage, pageSize, stat).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<Task>>() {

            @Override
            protected void onRequestStart(Disposable d) {
                super.onRequestStart(d);
                // Stores the handle in the inherited field, from which the base presenter can
                // dispose it.
                TaskManagerPresenter.this.disposable = d;
            }

            @Override
            protected void onSuccess(BaseResponse<List<Task>> t) throws Exception {
                taskManagerView.listTaskSuccess(t.getResult());
            }

            @Override
            protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                taskManagerView.listTaskFailed();
            }
        });
    }

    /**
     * position is returned unchanged on success so the view can remove that row. startRequest and
     * stopRequest bracket the call through the start and end hooks.
     */
    public void completeTask(final int position, int taskId) {
        RetrofitFactory.getInstance().getService(CrmRequest.class).completeTask(taskId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
            @Override
            protected void onRequestStart(Disposable d) {
                super.onRequestStart(d);
                TaskManagerPresenter.this.disposable = d;
                taskManagerView.startRequest();
            }

            @Override
            protected void onRequestEnd() {
                super.onRequestEnd();
                taskManagerView.stopRequest();
            }

            @Override
            protected void onSuccess(BaseResponse o) throws Exception {
                taskManagerView.completeTaskSuccess(position);
            }

            @Override
            protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {

            }
        });
    }
}
