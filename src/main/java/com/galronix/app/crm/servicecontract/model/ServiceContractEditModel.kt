/*
 * Gives the title and hint string resources for a text edit field of a service contract, chosen by
 * the ContractType passed to the constructor. getTitle and getHint cover the same seven types, so
 * any type with a title also has a hint. Every other type returns 0 from both.
 */
package com.galronix.app.crm.servicecontract.model

import com.galronix.app.crm.servicecontract.R
import com.galronix.app.crm.servicecontract.enums.ContractType

/**
 * 服务合同编辑相关类
 * **/
class ServiceContractEditModel(contractType: ContractType) {
    /**
     * Always overwritten in init by the constructor argument.
     */
    var mContractType: ContractType = ContractType.REMARK

    init {
        mContractType = contractType
    }

    fun getTitle(): Int {
        return when (mContractType) {
            ContractType.LINKNAME -> R.string.linkman
            ContractType.LINKNUM -> R.string.linknum
            ContractType.PRE_PAY_MONEY -> R.string.pre_pay_money
            ContractType.WORK_ADDRESS -> R.string.work_addr
            ContractType.WORK_AREA -> R.string.work_area
            ContractType.CONTRACT_NUM -> R.string.contract_num
            ContractType.REMARK -> R.string.remark
            else -> 0
        }
    }

    fun getHint(): Int {
        return when (mContractType) {
            ContractType.LINKNAME -> R.string.linkman_hint
            ContractType.LINKNUM -> R.string.linknum_hint
            ContractType.PRE_PAY_MONEY -> R.string.pre_pay_money_hint
            ContractType.WORK_ADDRESS -> R.string.work_addr_hint
            ContractType.WORK_AREA -> R.string.work_area_hint
            ContractType.CONTRACT_NUM -> R.string.contract_num_hint
            ContractType.REMARK -> R.string.remark_hint
            else -> 0
        }
    }
}
