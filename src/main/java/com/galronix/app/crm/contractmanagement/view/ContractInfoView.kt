/*
 * Callbacks that deliver a contract's detail items with an optional reason, and a list of demand
 * tasks with a result count.
 */
package com.galronix.app.crm.contractmanagement.view

import com.galronix.app.crm.contractmanagement.bean.ContractDetail
import com.galronix.app.crm.contractmanagement.bean.DemandTaskBean

interface ContractInfoView {
    fun updateContractDetail(list: ArrayList<Any>, reason: String?, contractDetail: ContractDetail)
    fun updateDemandList(requirements: ArrayList<DemandTaskBean>, resultNum: Int)
}
