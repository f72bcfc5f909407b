/*
 * Sends the task-dispatch network requests and hands each result back to the presenter it was
 * built with. Every method follows one pattern: get the TaskApi service from the shared
 * RetrofitFactory instance, run the call on a new RxJava thread, observe on the Android main
 * thread, and subscribe a BaseObserver whose callbacks call into mPresenter. Because results are
 * observed on the main thread, the presenter and view methods they reach may touch the UI. The
 * only state is the presenter reference, so the methods can be called in any order and their
 * requests may overlap.
 */
package com.galronix.app.crm.taskdispatch.model

import com.galronix.app.crm.taskdispatch.api.TaskApi
import com.galronix.app.crm.taskdispatch.bean.StaffBean
import com.galronix.app.crm.taskdispatch.bean.TaskBean
import com.galronix.app.crm.taskdispatch.presenter.TaskDispatchPresenter
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * TaskDispatch 模型层
 */
class TaskModel(presenter: TaskDispatchPresenter) {

    /**
     * Receives every callback below; it is set once from the constructor.
     */
    var mPresenter: TaskDispatchPresenter = presenter

    /**
     * Fetches one page of requirements waiting for assignment, filtered by type and searchKey. The
     * page's items and the server's resultNum go to updateList, and a failure goes to
     * getListFailed.
     */
    fun getList(page: Int, pageSize: Int, type: Int, searchKey: String) {
        RetrofitFactory.getInstance()
                .getService(TaskApi::class.java)
                .listWaitAssignOpRequirement(page, pageSize, type, searchKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArrayList<TaskBean>>() {
                    override fun onSuccess(t: BaseResponse<ArrayList<TaskBean>>) {
                        mPresenter.updateList(t.result, t.resultNum)
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        mPresenter.getListFailed()
                    }

                })
    }

    /**
     * requireId is not sent to the server. It is only carried through to updateMemberList so the
     * view knows which requirement the returned member list belongs to.
     */
    fun getTeamMembers(requireId: Int) {
        RetrofitFactory.getInstance()
                .getService(TaskApi::class.java)
                .getTeamMembers()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArrayList<StaffBean>>() {
                    override fun onSuccess(t: BaseResponse<ArrayList<StaffBean>>) {
                        mPresenter.updateMemberList(t.result, requireId)
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    }
                })
    }

    /**
     * members goes to the server as a single string rather than as a list of ids.
     */
    fun dispatchRequire(requirementId: Int, members: String) {
        RetrofitFactory.getInstance()
                .getService(TaskApi::class.java)
                .assignRequirementToMembers(requirementId,members)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<String>(){
                    // The start and end hooks call startRequest and stopRequest on the presenter
                    // around this write request, which the list and member fetches do not do.
                    override fun onRequestStart(d: Disposable?) {
                        mPresenter.startRequest("")
                    }

                    override fun onRequestEnd() {
                        mPresenter.stopRequest()
                    }

                    override fun onSuccess(t: BaseResponse<String>) {
                        mPresenter.dispatchSuccess()
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    }
                })
    }

    /**
     * Marks a requirement complete and reports success through finishSuccess, using the same start
     * and end hooks as dispatchRequire.
     */
    fun finishRequire(requirementId: Int) {
        RetrofitFactory.getInstance()
                .getService(TaskApi::class.java)
                .completeRequirement(requirementId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<String>(){
                    override fun onRequestStart(d: Disposable?) {
                        mPresenter.startRequest("")
                    }

                    override fun onRequestEnd() {
                        mPresenter.stopRequest()
                    }

                    override fun onSuccess(t: BaseResponse<String>) {
                        mPresenter.finishSuccess()
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    }
                })

    }
    /**
     * Unlike the other calls, this one takes the id as a nullable String. The Int result is passed
     * back together with that same id, so the view can match the answer to the requirement it
     * asked about.
     */
    fun completeRequirementCheck(requirementid: String?) {
        RetrofitFactory.getInstance()
                .getService(TaskApi::class.java)
                .completeRequirementCheck(requirementid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Int>() {

                    override fun onSuccess(t: BaseResponse<Int>) {
                        mPresenter.completeRequirementCheckSuccess(t.result, requirementid)
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {}
                })
    }
}
