/*
 * Relays calls between DemandView and DemandModel: requests from the view go to the model, and the
 * model's results come back to the view. The presenter builds its own model with itself as the
 * callback target, so each screen's requests and replies stay paired.
 */
package com.galronix.app.crm.demanddispatch.presenter

import com.galronix.app.crm.demanddispatch.bean.DemandBean
import com.galronix.app.crm.demanddispatch.bean.GroupInfo
import com.galronix.app.crm.demanddispatch.model.DemandModel
import com.galronix.app.crm.demanddispatch.view.DemandView
import com.galronix.app.lib.common.base.mvp.AsPresenter

class DemandPresenter(view: DemandView) : AsPresenter(view) {
    var mView: DemandView = view
    /**
     * Declared after mView, so the view is already set when the model receives this presenter.
     */
    var mModel: DemandModel = DemandModel(this)

    fun updateList(list: java.util.ArrayList<DemandBean>, resultNum: Int) {
        mView.updateList(list, resultNum)
    }

    fun getList(page: Int, pageSize: Int, searchKey: String) {
        mModel.getList(page, pageSize, searchKey)
    }

    fun dispatchRequirement(requirementId: String, teamId: String) {
        mModel.dispatchRequirement(requirementId, teamId)
    }

    fun updateTeamList(list: java.util.ArrayList<GroupInfo>, item: DemandBean) {
        mView.updateTeamList(list, item)
    }

    fun getTeamList(servsId: Int, item: DemandBean) {
        mModel.getTeamList(servsId, item)
    }

    fun refreshUI(){
        // Called only after a successful assignment; the view decides how to refresh.
        mView.dispatchRequirementSuccess()
    }

    fun getListFailed(){
        mView.getListFailed()
    }
}
