/*
 * Loads one contract and its service task list through ManageApi, and turns a contract detail into
 * the ordered rows a contract info screen shows. Both requests run on a new thread and deliver
 * results on the Android main thread. There the observer hands each successful result to the
 * ContractInfoPresenter held in mPresenter. getContractInfo runs each detail through
 * getContractList, which builds a fixed sequence of ContractItem rows followed by
 * ContractPhotosItem rows, and skips some rows when their source text is empty.
 */
package com.galronix.app.crm.servicecontract.model

import android.text.TextUtils
import android.view.View

import com.galronix.app.crm.contractmanagement.R
import com.galronix.app.crm.contractmanagement.api.ManageApi
import com.galronix.app.crm.contractmanagement.bean.ContractDetail
import com.galronix.app.crm.contractmanagement.bean.DemandTaskBean
import com.galronix.app.crm.contractmanagement.binder.ContractItem
import com.galronix.app.crm.contractmanagement.binder.ContractPhotosItem
import com.galronix.app.crm.contractmanagement.presenter.ContractInfoPresenter
import com.galronix.app.crm.contractmanagement.view.ContractType
import com.galronix.app.crm.servicecontract.Constant
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.config.AppConfig
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds the presenter for its whole life; both success handlers push their results back through it
 * rather than returning them to the caller.
 */
class ContractInfoModel(presenter: ContractInfoPresenter) {
    var mPresenter: ContractInfoPresenter

    init {
        mPresenter = presenter
    }

    // 获取单个合同详情
    fun getContractInfo(contractId: String) {
        // Requests the detail for contractId with the same threading as getDemandList: the network
        // call runs on a new thread and the callback runs on the main thread.
        RetrofitFactory.getInstance().getService(ManageApi::class.java)
                .getContractInfo(contractId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ContractDetail>() {
                    override fun onSuccess(t: BaseResponse<ContractDetail>) {
                        // The presenter receives three things: the row list built from the result,
                        // result.reason, and the raw ContractDetail, so it gets both the formatted
                        // rows and the original fields.
                        mPresenter.updatContractDetail(getContractList(t.result), t.result.reason, t.result)
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    }
                })
    }

    // 获取服务任务列表
    fun getDemandList(contractId: String, page: Int, pageSize: Int) {
        // page and pageSize pass straight to listRequirement along with contractId; on success the
        // presenter gets that page's task list plus resultNum from the response.
        RetrofitFactory.getInstance().getService(ManageApi::class.java)
                .listRequirement(page, pageSize, contractId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArrayList<DemandTaskBean>>() {
                    override fun onSuccess(t: BaseResponse<ArrayList<DemandTaskBean>>) {
                        mPresenter.updateDemandList(t.result, t.resultNum)
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    }
                })
    }

    /**
     * Builds rows in a fixed display order: number, company, contact, phone, card info, start, end
     * and signing dates, optional work address, work count, contract money, work area, prepayment
     * and optional remark, then the photo rows. Each ContractItem gets the type, an icon, a label,
     * the text, a text colour and two visibility constants. For that last pair, a row uses either
     * VISIBLE then GONE, or GONE then VISIBLE.
     */
    fun getContractList(detail: ContractDetail): ArrayList<Any> {
        val contractList = arrayListOf<Any>()

        contractList.add(
                ContractItem(
                        ContractType.CONTRACT_NUM
                        , R.mipmap.contract_num
                        , R.string.contract_num
                        , detail.contract_code
                        , R.color.black_9
                        , View.VISIBLE
                        , View.GONE
                )
        )
        contractList.add(
                ContractItem(
                        ContractType.COMPANY_NAME
                        , R.mipmap.company_name
                        , R.string.company_name
                        , detail.customer_name
                        , R.color.black_9
                        , View.VISIBLE
                        , View.GONE
                )
        )
        contractList.add(
                ContractItem(
                        ContractType.LINKNAME
                        , R.mipmap.linkname
                        , R.string.linkman
                        , detail.contact_name
                        , R.color.black_9
                        , View.VISIBLE
                        , View.GONE
                )
        )
        contractList.add(
                ContractItem(
                        ContractType.LINKNUM
                        , R.mipmap.linknum
                        , R.string.linknum
                        , detail.contact_tel
                        , R.color.black_9
                        , View.VISIBLE
                        , View.GONE
                )
        )
        contractList.add(
                ContractItem(
                        ContractType.CARDINFO
                        , R.mipmap.linknum
                        , R.string.card_info
                        , detail.customer_id_no
                        , R.color.black_9
                        , View.GONE
                        , View.VISIBLE
                )
        )

        // Dates arrive as strings of epoch milliseconds. An empty string shows as empty text, but
        // any non-empty value must parse as a Long or toLong throws. With a UTC default time zone,
        // "86400000" formats as 1970-01-02.
        val sf = SimpleDateFormat("yyyy-MM-dd")
        val beginTime = if (TextUtils.isEmpty(detail.begin_date))
            ""
        else
            sf.format(Date(detail.begin_date.toLong()))
        val endTime = if (TextUtils.isEmpty(detail.end_date))
            ""
        else
            sf.format(Date(detail.end_date.toLong()))
        val signTime = if (TextUtils.isEmpty(detail.sign_date))
            ""
        else
            sf.format(Date(detail.sign_date.toLong()))

        contractList.add(
                ContractItem(
                        ContractType.START_TIME
                        , R.mipmap.start_time
                        , R.string.start_time
                        , beginTime
                        , R.color.black_9
                        , View.VISIBLE
                        , View.GONE
                )
        )
        contractList.add(
                ContractItem(
                        ContractType.END_TIME
                        , R.mipmap.end_time
                        , R.string.end_time
                        , endTime
                        , R.color.black_9
                        , View.VISIBLE
                        , View.GONE
                )
        )
        contractList.add(
                ContractItem(
                        ContractType.SIGN_TIME
                        , R.mipmap.sign_time
                        , R.string.sign_time
                        , signTime
                        , R.color.black_9
                        , View.GONE
                        , View.VISIBLE
                )
        )
        // The work address row is added only when the address is non-empty, so the list length and
        // the row positions after this point vary between contracts.
        if (!TextUtils.isEmpty(detail.work_address))
            contractList.add(
                    ContractItem(
                            ContractType.WORK_ADDRESS
                            , R.mipmap.work_addr
                            , R.string.work_addr
                            , detail.work_address
                            , R.color.black_9
                            , View.VISIBLE
                            , View.GONE
                    )
            )

        // Year-type contracts show the annual label resource instead of a count; every other
        // work_type shows work_times as given.
        val workCount = if (detail.work_type == Constant.TYPE_YEAR) AppConfig.getString(R.string.annual) else detail.work_times
        contractList.add(
                ContractItem(
                        ContractType.WORK_COUNT
                        , R.mipmap.work_count
                        , R.string.work_count
                        , workCount
                        , R.color.black_9
                        , View.VISIBLE
                        , View.GONE
                )
        )
        // Both money rows prefix the yen sign to the value and use the red colour where the other
        // rows use black_9.
        contractList.add(
                ContractItem(
                        ContractType.CONTRACT_MONEY
                        , R.mipmap.contract_money
                        , R.string.contract_money
                        , "￥" + detail.total_price
                        , R.color.red
                        , View.GONE
                        , View.VISIBLE
                )
        )

        contractList.add(
                ContractItem(
                        ContractType.WORK_AREA
                        , R.mipmap.work_area
                        , R.string.work_area
                        , detail.contract_area
                        , R.color.black_9
                        , View.VISIBLE
                        , View.GONE
                )
        )

        contractList.add(
                ContractItem(
                        ContractType.PRE_PAY_MONEY
                        , R.mipmap.pre_pay_money
                        , R.string.pre_pay_money
                        , "￥" + detail.pre_price
                        , R.color.red
                        , View.GONE
                        , View.VISIBLE
                )
        )
        // Like the work address, the remark row is skipped when its text is empty.
        if (!TextUtils.isEmpty(detail.remark)) contractList.add(
                ContractItem(
                        ContractType.REMARK
                        , R.mipmap.remark
                        , R.string.remark
                        , detail.remark
                        , R.color.black_9
                        , View.GONE
                        , View.VISIBLE
                )
        )

        // Collects field_pic from every field_list entry; the drawing photo row appears only when
        // at least one entry exists.
        val fieldList = arrayListOf<String>()
        detail.field_list.forEach { fieldList.add(it.field_pic) }
        if (fieldList.size != 0) contractList.add(ContractPhotosItem(
                fieldList
                , ContractType.PATCH_INFO
                , R.mipmap.patch_draw
                , R.string.patch_info
        )
        )

        val patchList = arrayListOf<String>()
        // Contract paper images come as one comma-separated string. With a comma, the string is
        // split and empty pieces are dropped, so "a.jpg,,b.jpg," gives [a.jpg, b.jpg]. Without a
        // comma, the whole non-empty string counts as one image.
        if (!TextUtils.isEmpty(detail.show_contract_paper_imgs)) {
            if (detail.show_contract_paper_imgs.contains(",")) {
                var showList = detail.show_contract_paper_imgs.split(",").filter { x -> !TextUtils.isEmpty(x) }
                patchList.addAll(ArrayList(showList))
            } else {
                patchList.add(detail.show_contract_paper_imgs)
            }
        }
        // Unlike the drawing row, the contract photo row is always added, carrying an empty list
        // when there are no images.
        contractList.add(
                ContractPhotosItem(
                        patchList
                        , ContractType.CONTRACT_PHOTO
                        , R.mipmap.patch_draw
                        , R.string.contract_photo
                )
        )

        return contractList
    }
}
