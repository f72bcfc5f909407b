/*
 * Connects the contract detail screen to ContractInfoModel, which is built with this presenter.
 * The get methods pass a contract id, plus page and page size for demands, to the model. The
 * update methods pass results unchanged to the view.
 */
package com.galronix.app.crm.contractmanagement.presenter

import com.galronix.app.crm.contractmanagement.bean.ContractDetail
import com.galronix.app.crm.contractmanagement.bean.DemandTaskBean
import com.galronix.app.crm.contractmanagement.view.ContractInfoView
import com.galronix.app.crm.servicecontract.model.ContractInfoModel

class ContractInfoPresenter(view: ContractInfoView) {
    var model = ContractInfoModel(this)
    var mView = view

    fun getContractDetail(contractId: String) {
        model.getContractInfo(contractId)
    }

    fun updatContractDetail(list: ArrayList<Any>, reason: String?, contractDetail: ContractDetail) {
        mView.updateContractDetail(list, reason, contractDetail)
    }

    fun getDemandList(contractId: String, page: Int, pageSize: Int) {
        model.getDemandList(contractId, page, pageSize)
    }

    fun updateDemandList(list: ArrayList<DemandTaskBean>, resultNum: Int) {
        mView.updateDemandList(list, resultNum)
    }
}
