/*
 * Relays calls from the temporary requirement view to RequireModel and passes each result the
 * model reports back to the matching TempReqView method, adding no logic of its own.
 */
package com.galronix.app.crm.shortcut.presenter

import com.galronix.app.crm.shortcut.bean.TempContractBean
import com.galronix.app.crm.shortcut.model.RequireModel
import com.galronix.app.crm.shortcut.view.TempReqView
import com.galronix.app.lib.common.base.mvp.AsPresenter
import java.util.ArrayList

class TempReqPresenter(view: TempReqView) : AsPresenter(view) {

    var mView: TempReqView
    var mModel: RequireModel

    init {
        this.mView = view
        // Passing this lets the model call back into updateList, refreshUI and the other relay
        // methods below.
        this.mModel = RequireModel(this)
    }

    /**
     * 获取临时合约需求列表
     */
    fun getList(page: Int, pageSize: Int, type: String?) {
        mModel.getList(page, pageSize, type)
    }

    /**
     * 完成某一个需求
     */
    fun completeReq(requirementId: Int) {
        mModel.completeReq(requirementId)
    }

    /**
     * 刷新UI
     */
    fun refreshUI() {
        mView.onCompleteRequirementSuccess()
    }

    /**
     * 完成需求前的检查
     */
    fun completeRequirementCheck(requirementid: String?) {
        mModel.completeRequirementCheck(requirementid)
    }

    fun updateList(list: ArrayList<TempContractBean>?, resultNum: Int?) {
        mView.updateList(list, resultNum)
    }

    /**
     * result is passed on uninterpreted, and requirementid identifies which requirement was
     * checked.
     */
    fun completeRequirementCheckSuccess(result: Int, requirementid: String?) {
        mView.completeRequirementCheck(result, requirementid)
    }

    fun getShortCutListFailed() {
        mView.getShortCutListFailed()
    }
}
