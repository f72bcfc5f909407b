/*
 * Supplies the title and the two alternative options for a choice field of a service contract:
 * unit price or total price for contract money, and card or organize for card info. getTitle gives
 * the field's title resource, and getType turns an option's title resource back into a Constant
 * type. getList builds the option rows and places the saved value only in the row that matches the
 * given type. Feeding getType's result into getList therefore puts the text under the row whose
 * title was passed to getType.
 */
package com.galronix.app.crm.servicecontract.model

import android.view.View

import com.galronix.app.crm.servicecontract.Constant
import com.galronix.app.crm.servicecontract.R
import com.galronix.app.crm.servicecontract.bean.OptionalBean
import com.galronix.app.crm.servicecontract.enums.ContractType

/**
 * 可选数据解析
 * **/
class OptionalModel(contractType: ContractType) {
    /**
     * The REMARK default is always replaced in init by the constructor argument, so the methods
     * never see it unless REMARK was passed in.
     */
    var mContractType: ContractType = ContractType.REMARK

    init {
        mContractType = contractType
    }

    /**
     * Returns 0 for any type other than CONTRACT_MONEY and CARDINFO, and 0 is not a valid resource
     * id.
     */
    fun getTitle(): Int {
        return when (mContractType) {
            ContractType.CONTRACT_MONEY -> R.string.contract_money
            ContractType.CARDINFO -> R.string.card_info
            else -> {
                0
            }
        }
    }

    /**
     * Maps an option title back to its type; for example, R.string.organize yields TYPE_ORGANIZE.
     * Any other resource id, including 0, gives TYPE_NONE.
     */
    fun getType(title: Int): Int {
        return when (title) {
            R.string.unit_price -> Constant.TYPE_SIGNLE
            R.string.total_price -> Constant.TYPE_TOTAL
            R.string.card -> Constant.TYPE_IDCARD
            R.string.organize -> Constant.TYPE_ORGANIZE
            else -> Constant.TYPE_NONE
        }
    }

    // 获取可选列表
    fun getList(result: String, type: Int): ArrayList<OptionalBean> {
        // Each supported contract type yields exactly two rows in the same order. The type only
        // decides which row carries result, and an unmatched type such as TYPE_NONE leaves both
        // rows empty. For CONTRACT_MONEY with TYPE_TOTAL and result "5000", the unit price row
        // gets "" and the total price row gets "5000".
        val mList = arrayListOf<OptionalBean>()
        // Contract types not listed add nothing.
        when (mContractType) {
            ContractType.CONTRACT_MONEY -> {
                if (type == Constant.TYPE_SIGNLE) {
                    mList.add(OptionalBean(
                            R.string.unit_price
                            , result
                            , R.string.unit
                            , View.VISIBLE
                    ))
                    mList.add(OptionalBean(
                            R.string.total_price
                            , ""
                            , R.string.yuan
                            , View.VISIBLE
                    ))
                } else if (type == Constant.TYPE_TOTAL) {
                    mList.add(OptionalBean(
                            R.string.unit_price
                            , ""
                            , R.string.unit
                            , View.VISIBLE
                    ))
                    mList.add(OptionalBean(
                            R.string.total_price
                            , result
                            , R.string.yuan
                            , View.VISIBLE
                    ))
                } else {
                    mList.add(OptionalBean(
                            R.string.unit_price
                            , ""
                            , R.string.unit
                            , View.VISIBLE
                    ))
                    mList.add(OptionalBean(
                            R.string.total_price
                            , ""
                            , R.string.yuan
                            , View.VISIBLE
                    ))
                }
            }
            ContractType.CARDINFO -> {
                // Same layout as the money branch: the row matching the type gets result and the
                // other row stays empty.
                if (type == Constant.TYPE_IDCARD) {
                    // Card options pass 0 where money options pass a unit resource, and pass
                    // View.INVISIBLE as the last argument where money passes View.VISIBLE.
                    mList.add(OptionalBean(
                            R.string.card
                            , result
                            , 0
                            , View.INVISIBLE
                    ))
                    mList.add(OptionalBean(
                            R.string.organize
                            , ""
                            , 0
                            , View.INVISIBLE
                    ))
                } else if (type == Constant.TYPE_ORGANIZE) {
                    mList.add(OptionalBean(
                            R.string.card
                            , ""
                            , 0
                            , View.INVISIBLE
                    ))
                    mList.add(OptionalBean(
                            R.string.organize
                            , result
                            , 0
                            , View.INVISIBLE
                    ))
                } else {
                    mList.add(OptionalBean(
                            R.string.card
                            , ""
                            , 0
                            , View.INVISIBLE
                    ))
                    mList.add(OptionalBean(
                            R.string.organize
                            , ""
                            , 0
                            , View.INVISIBLE
                    ))
                }
            }
            else -> {}
        }
        return mList
    }
}
