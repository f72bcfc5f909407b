/*
 * Forwards view requests to a TaskModel and relays the model's callbacks to the view, adding no
 * logic of its own. The model is built with this presenter, so requests travel view to presenter
 * to model. Results come back model to presenter to view on the main thread.
 */
package com.galronix.app.crm.taskdispatch.presenter

import com.galronix.app.crm.taskdispatch.bean.StaffBean
import com.galronix.app.crm.taskdispatch.bean.TaskBean
import com.galronix.app.crm.taskdispatch.model.TaskModel
import com.galronix.app.crm.taskdispatch.view.TaskDispatchView
import com.galronix.app.lib.common.base.mvp.AsPresenter

/**
 * TaskDispatch 展示层
 */
class TaskDispatchPresenter(view: TaskDispatchView) : AsPresenter(view) {

    var mView: TaskDispatchView = view
    /**
     * This is created during construction with this presenter, after mView is set. TaskModel only
     * stores the reference, so nothing is called on the presenter before its fields exist.
     */
    var mModel: TaskModel = TaskModel(this)

    fun getList(page: Int, pageSize: Int, type: Int, searchKey: String) {
        mModel.getList(page, pageSize, type, searchKey)
    }

    fun getListFailed() {
        mView.getListFailed()
    }

    fun updateList(list: ArrayList<TaskBean>, total: Int) {
        mView.updateList(list, total)
    }

    fun getMemberList(requireId: Int) {
        mModel.getTeamMembers(requireId)
    }

    fun updateMemberList(list: ArrayList<StaffBean>, requireId: Int) {
        mView.updateMemberList(list,requireId)
    }

    fun dispatchMember(requirementId: Int, memberIds: String) {
        mModel.dispatchRequire(requirementId,memberIds)
    }

    fun dispatchSuccess() {
        mView.diapatchSuccess()
    }

    fun finishRequirement(requirementId: Int) {
        mModel.finishRequire(requirementId)
    }

    fun finishSuccess(){
        mView.finishReqSuccess()
    }

    fun completeRequirementCheck(requirementid: String?) {
        mModel.completeRequirementCheck(requirementid)
    }

    fun completeRequirementCheckSuccess(result: Int, requirementid: String?) {
        mView.completeRequirementCheck(result, requirementid)
    }
}
