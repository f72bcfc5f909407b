/*
 * Builds the display rows for a service contract screen, writes user edits back into a
 * ServiceContract, and sends that contract to the server as a new or modified record.
 * getContractList turns the contract into ContractItem rows and ends with one ContractPhotosItem
 * whose paths come from parse. updateItemTxt and updatePic change the same ServiceContract
 * instance that commit and modify later read field by field, so edits must be applied before
 * submitting. Request results reach the presenter on the Android main thread, with start and stop
 * notices around each request and a toast for failures that are not network errors.
 */
package com.galronix.app.crm.servicecontract.model

import android.text.TextUtils
import android.view.View

import com.galronix.app.crm.servicecontract.Constant
import com.galronix.app.crm.servicecontract.R
import com.galronix.app.crm.servicecontract.api.ContractApi
import com.galronix.app.lib.common.bean.ContractBean
import com.galronix.app.crm.servicecontract.bean.ServiceContract
import com.galronix.app.crm.servicecontract.binder.ContractItem
import com.galronix.app.crm.servicecontract.binder.ContractPhotosItem
import com.galronix.app.crm.servicecontract.enums.ContractType
import com.galronix.app.crm.servicecontract.presenter.ServiceContractPresenter
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.config.AppConfig
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Keeps no contract state of its own: every method takes the ServiceContract it reads or changes,
 * and all outcomes go to mPresenter.
 */
class ServiceContractModel(presenter: ServiceContractPresenter) {

    /**
     * The observers read this property when they fire, so reassigning it also redirects callbacks
     * of requests still in flight.
     */
    var mPresenter: ServiceContractPresenter = presenter

    // 生成显示集合
    fun getContractList(contract: ServiceContract): ArrayList<Any> {
        // Rows are added in screen order. In every row the last two arguments are one VISIBLE and
        // one GONE, in either order.
        val list: ArrayList<Any> = arrayListOf()
        list.add(ContractItem(
            ContractType.CONTRACT_NUM,
            R.mipmap.contract_num,
            R.string.contract_num,
            contract.contractCode,
            R.color.black_9,
            View.VISIBLE,
            View.GONE))
        list.add(ContractItem(
            ContractType.COMPANY_NAME,
            R.mipmap.company_name,
            R.string.company_name,
            contract.customerName,
            R.color.black_9,
            View.VISIBLE,
            View.GONE))
        list.add(ContractItem(
            ContractType.LINKNAME,
            R.mipmap.linkname,
            R.string.linkman,
            contract.contactName,
            R.color.black_9,
            View.VISIBLE,
            View.GONE))
        list.add(ContractItem(
            ContractType.LINKNUM,
            R.mipmap.linknum,
            R.string.linknum,
            contract.contactTel,
            R.color.black_9,
            View.VISIBLE,
            View.GONE))
        list.add(ContractItem(
            ContractType.CARDINFO,
            R.mipmap.linknum,
            R.string.card_info,
            contract.customerIdNo,
            R.color.black_9,
            View.GONE,
            View.VISIBLE))
        list.add(ContractItem(
            ContractType.START_TIME,
            R.mipmap.start_time,
            R.string.start_time,
            contract.beginTime,
            R.color.black_9,
            View.VISIBLE,
            View.GONE))
        list.add(ContractItem(
            ContractType.END_TIME,
            R.mipmap.end_time,
            R.string.end_time,
            contract.endTime,
            R.color.black_9,
            View.VISIBLE,
            View.GONE))
        list.add(ContractItem(
            ContractType.SIGN_TIME,
            R.mipmap.sign_time,
            R.string.sign_time,
            contract.signTime,
            R.color.black_9,
            View.GONE,
            View.VISIBLE))
        list.add(ContractItem(
            ContractType.WORK_ADDRESS,
            R.mipmap.work_addr,
            R.string.work_addr,
            contract.workAddress,
            R.color.black_9,
            View.VISIBLE,
            View.GONE))
        // For the yearly work type the row shows the annual label instead of a count. The contract
        // itself is also changed: workType TYPE_YEAR with workTimes "12" shows the annual text and
        // leaves workTimes "0", which commit and modify then send.
        var workCount = contract.workTimes
        if (contract.workType == Constant.TYPE_YEAR) {
            workCount = AppConfig.getString(R.string.annual)
            contract.workTimes = "0"
        }
        list.add(ContractItem(
            ContractType.WORK_COUNT,
            R.mipmap.work_count,
            R.string.work_count,
            workCount,
            R.color.black_9,
            View.VISIBLE,
            View.GONE))
        // An empty price shows as "" rather than a bare currency sign, and "300" becomes "¥300";
        // the red colour marks money rows.
        list.add(ContractItem(
            ContractType.CONTRACT_MONEY,
            R.mipmap.contract_money,
            R.string.contract_money,
            if (TextUtils.isEmpty(contract.contractTotalPrice)) "" else "¥" + contract.contractTotalPrice,
            R.color.red,
            View.GONE,
            View.VISIBLE))
        var fields = contract.fields
        if (TextUtils.isEmpty(fields)) {
            fields = AppConfig.getString(R.string.optional)
        }
        // The work area is shown raw, with no placeholder when empty.
        list.add(ContractItem(
            ContractType.WORK_AREA,
            R.mipmap.work_area,
            R.string.work_area,
            contract.workArea,
            R.color.black_9,
            View.VISIBLE,
            View.GONE))
        // Same empty-or-prefixed rule as the contract money row.
        list.add(ContractItem(
            ContractType.PRE_PAY_MONEY,
            R.mipmap.pre_pay_money,
            R.string.pre_pay_money,
            if (TextUtils.isEmpty(contract.prePay)) "" else "¥" + contract.prePay,
            R.color.red,
            View.GONE,
            View.VISIBLE))
        // The placeholder only affects the displayed text; contract.remark stays empty.
        var remark = contract.remark
        if (TextUtils.isEmpty(remark)) {
            remark = AppConfig.getString(R.string.optional)
        }
        list.add(ContractItem(
            ContractType.REMARK,
            R.mipmap.remark,
            R.string.remark,
            remark,
            R.color.black_9,
            View.GONE,
            View.VISIBLE))
        // The photo row is always last and is added even when parse returns no paths.
        list.add(ContractPhotosItem(parse(contract)))
        return list
    }

    /**
     * Reads showContractPaperImgs, not paperContractImgs. Null or empty gives an empty list; no
     * comma gives one entry; otherwise empty pieces are dropped, so "a.jpg,,b.jpg," gives [a.jpg,
     * b.jpg].
     */
    fun parse(contract: ServiceContract): ArrayList<String> {
        val list = arrayListOf<String>()
        if (!TextUtils.isEmpty(contract.showContractPaperImgs)) {
            if (contract.showContractPaperImgs.contains(",")) {
                val arrays = contract.showContractPaperImgs.split(",").filter { !TextUtils.isEmpty(it) }
                list.addAll(arrays)
            } else {
                list.add(contract.showContractPaperImgs)
            }
        }
        return list
    }

    /**
     * Sends every field except contractId. The arguments are positional, so their order must match
     * the parameter order of addContract.
     */
    fun commit(contract: ServiceContract) {
        val api = RetrofitFactory.getInstance().getService(ContractApi::class.java)
        // The request runs on a new thread and its callbacks run on the main thread, so the
        // presenter can update views directly.
        api.addContract(
            contract.salesId, contract.customerId, contract.customerName,
            contract.contactName, contract.contractCode, contract.contactTel, contract.customerIdNo, contract.idNoType,
            contract.priceType, contract.workType, contract.beginTime, contract.endTime, contract.signTime, contract.contractTotalPrice,
            contract.workAddress, contract.workTimes, contract.fields, contract.workArea, contract.prePay, contract.remark, contract.paperContractImgs)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ContractBean>() {

                // The response body is not used; success only notifies the presenter.
                override fun onSuccess(t: BaseResponse<ContractBean>) {
                    mPresenter.commitSuccess()
                }

                // Network errors show no toast here; only other failures show their localized
                // message.
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    if (!isNetWorkError) {
                        mPresenter.showToast(e.localizedMessage)
                    }
                }

                // The Disposable is not kept here; the empty string is what this class passes to
                // startRequest.
                override fun onRequestStart(d: Disposable) {
                    mPresenter.startRequest("")
                }

                // Pairs with onRequestStart so the presenter can end whatever startRequest began.
                override fun onRequestEnd() {
                    mPresenter.stopRequest()
                }
            })
    }

    /**
     * Same field list as commit with contractId first; the response is typed as String and success
     * calls modifySuccess instead.
     */
    fun modify(contract: ServiceContract) {
        val api = RetrofitFactory.getInstance().getService(ContractApi::class.java)
        api.modifyContract(
            contract.contractId, contract.salesId, contract.customerId, contract.customerName, contract.contactName, contract.contractCode,
            contract.contactTel, contract.customerIdNo, contract.idNoType, contract.priceType, contract.workType, contract.beginTime, contract.endTime,
            contract.signTime, contract.contractTotalPrice, contract.workAddress, contract.workTimes, contract.fields, contract.workArea,
            contract.prePay, contract.remark, contract.paperContractImgs)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>() {

                override fun onSuccess(t: BaseResponse<String>) {
                    mPresenter.modifySuccess()
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    if (!isNetWorkError) {
                        mPresenter.showToast(e.localizedMessage)
                    }
                }

                // The Disposable parameter is nullable here, unlike in commit.
                override fun onRequestStart(d: Disposable?) {
                    mPresenter.startRequest("")
                }

                override fun onRequestEnd() {
                    mPresenter.stopRequest()
                }
            })
    }

    // 更新内容后操作
    fun updateItemTxt(contractType: ContractType, editResult: String, contract: ServiceContract, type: Int) {
        // Copies editResult into the field for the edited row. For CARDINFO, WORK_COUNT and
        // CONTRACT_MONEY, type also sets the matching id type, work type or price type; other rows
        // ignore it. Row types with no branch, such as COMPANY_NAME, change nothing.
        when (contractType) {
            ContractType.LINKNAME -> contract.contactName = editResult
            ContractType.LINKNUM -> contract.contactTel = editResult
            ContractType.PRE_PAY_MONEY -> contract.prePay = editResult
            ContractType.WORK_ADDRESS -> contract.workAddress = editResult
            ContractType.WORK_AREA -> contract.workArea = editResult
            ContractType.CARDINFO -> {
                contract.customerIdNo = editResult
                contract.idNoType = type
            }
            // With the yearly type, whatever was typed is replaced by "0", the same value
            // getContractList stores.
            ContractType.WORK_COUNT -> {
                if (type == Constant.TYPE_YEAR) {
                    contract.workTimes = "0"
                } else {
                    contract.workTimes = editResult
                }
                contract.workType = type
            }
            // The amount and its price type are always stored together, so the title chosen by
            // updateItemTitle matches the saved meaning.
            ContractType.CONTRACT_MONEY -> {
                contract.contractTotalPrice = editResult
                contract.priceType = type
            }
            ContractType.START_TIME -> contract.beginTime = editResult
            ContractType.END_TIME -> contract.endTime = editResult
            ContractType.SIGN_TIME -> contract.signTime = editResult
            ContractType.CONTRACT_NUM -> contract.contractCode = editResult
            ContractType.REMARK -> contract.remark = editResult
            else -> {}
        }
    }

    // 更新标题时候的判起操作
    fun updateItemTitle(type: Int, contractType: ContractType): Int {
        // Stays 0 when no branch matches, for example CONTRACT_MONEY with an id-type value or any
        // row other than these three; Android resource ids are never 0.
        var title = 0
        when (contractType) {
            ContractType.CONTRACT_MONEY -> {
                if (type == Constant.TYPE_SIGNLE) {
                    title = R.string.unit_price
                } else if (type == Constant.TYPE_TOTAL) {
                    title = R.string.total_price
                } else if (type == Constant.TYPE_NONE) {
                    title = R.string.contract_money
                }
            }
            ContractType.CARDINFO -> {
                if (type == Constant.TYPE_IDCARD) {
                    title = R.string.card
                } else if (type == Constant.TYPE_ORGANIZE) {
                    title = R.string.organize
                } else if (type == Constant.TYPE_NONE) {
                    title = R.string.card_info
                }
            }
            // Only the single-time type gets its own title; every other value, including yearly,
            // falls back to work_count.
            ContractType.WORK_COUNT -> {
                title = if (type == Constant.TYPE_SINGLE_TIME) {
                    R.string.single
                } else {
                    R.string.work_count
                }
            }
            else -> {}
        }
        return title
    }

    /**
     * Stores the string as given; showContractPaperImgs is not updated, so parse and the photo row
     * do not see the new value.
     */
    fun updatePic(picstr: String, contract: ServiceContract) {
        contract.paperContractImgs = picstr
    }
}
