/*
 * Paged task list for one status, taken from the "stat" argument, with pull-to-refresh and
 * load-more. Both gestures ask the presenter for page number page+1. listTaskSuccess advances
 * page, replaces the rows on the first page and appends them afterwards, and turns load-more on
 * only after a full page. Tapping a row asks for confirmation, then has the presenter complete
 * that task and removes the row on success. An empty result or a failure with no rows swaps the
 * content for a LoadHelperView placeholder.
 */
package com.galronix.app.crm.task;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.galronix.app.crm.R;
import com.galronix.app.crm.R2;
import com.galronix.app.crm.task.adapter.TaskManagerAdapter;
import com.galronix.app.lib.common.base.BaseFragment;
import com.galronix.app.lib.common.bean.Task;
import com.galronix.app.lib.ui.dialog.ConfirmDialog;
import com.galronix.app.lib.ui.widget.LoadHelperView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TaskManagerFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener, TaskManagerView {

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerview;
    List<Task> taskList = new ArrayList<>();
    LoadHelperView loadHelperView;
    /**
     * Number of pages loaded so far. 0 means none, and requests use 1-based numbers.
     */
    int page = 0;
    int pageSize = 10;
    TaskManagerPresenter mPresenter;
    TaskManagerAdapter taskManagerAdapter;
    String stat = "E";

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_task_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new TaskManagerPresenter(this);
        // The activity supplies "stat". Without it getString returns null and the null status is
        // sent with every request.
        stat = getArguments().getString("stat");
        // Setup runs later on the RecyclerView's message queue. Until then taskManagerAdapter,
        // loadHelperView and the listeners are unset, so refresh and the callbacks need this to
        // have run.
        recyclerview.post(() -> {
            recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerview.setHasFixedSize(true);
            recyclerview.setAdapter(taskManagerAdapter = new TaskManagerAdapter(mActivity, taskList, stat));
            taskManagerAdapter.setTaskManagerItemClickListener(position -> {
                ConfirmDialog.newBuilder(mActivity).setShowCancel(true).setOnConfirmClickListener((dialog, which) -> {
                    // The task id is read from the list when the dialog is confirmed, using the
                    // position that was tapped.
                    int taskId = taskList.get(position).getTask_id();
                    mPresenter.completeTask(position, taskId);
                }).setMessage(R.string.task_manager_is_finish_hint).build().show();

            });
            loadHelperView = new LoadHelperView(mActivity);
            loadHelperView.loadEmptyTask();

            // The first load starts through autoRefresh, which leads to onRefresh.
            refreshLayout.autoRefresh();
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadmoreListener(this);
            refreshLayout.setEnableRefresh(true);
            // Load-more stays off until a full page has arrived.
            refreshLayout.setEnableLoadmore(false);
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh is disabled while the request is running; listTaskSuccess and listTaskFailed
        // turn it back on.
        this.refreshLayout.setEnableRefresh(false);
        // Resetting to 0 makes the request ask for page 1, and makes listTaskSuccess treat the
        // reply as a first page that clears old rows.
        page = 0;
        mPresenter.listTask(page + 1, pageSize, stat);
    }

    public void refresh() {
        this.refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        mPresenter.listTask(page + 1, pageSize, stat);
    }

    @Override
    public void listTaskSuccess(List<Task> taskList) {
        // After a refresh, page goes 0 to 1, so rows are cleared and the refresh indicator closes.
        // After a load-more, page goes 1 to 2 and the rows are appended.
        page++;
        if (1 == page) {
            this.taskList.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
        this.taskList.addAll(taskList);
        // With pageSize 10, a reply of 7 turns load-more off. A reply of exactly 10 keeps it on,
        // even when the next page turns out empty.
        if (taskList.size() < pageSize) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
        }
        refreshLayout.setEnableRefresh(true);

        taskManagerAdapter.notifyDataSetChanged();
        if (this.taskList.isEmpty()) {
            loadHelperView.loadEmptyTask();
            refreshLayout.setRefreshContent(loadHelperView);
        } else {
            refreshLayout.setRefreshContent(recyclerview);
        }
    }

    @Override
    public void listTaskFailed() {
        // Loaded rows stay visible after a failure, and the error view appears only when nothing
        // is loaded. page is unchanged, so a retry requests the same page.
        if (taskList.isEmpty()) {
            loadHelperView.loadError();
            refreshLayout.setRefreshContent(loadHelperView);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void completeTaskSuccess(int position) {
        taskList.remove(position);
        taskManagerAdapter.notifyItemRemoved(position);
        // Rebinds the rows after the removed one so their adapter positions shift down by one.
        taskManagerAdapter.notifyItemRangeChanged(position, taskList.size());
    }
}
