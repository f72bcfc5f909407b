/*
 * Runs the network requests for the temporary contract requirement screen and reports each outcome
 * to the TempReqPresenter it was built with. Every request comes from RetrofitFactory's
 * ShortcutApi service. Each is subscribed on a fresh thread and observed on the Android main
 * thread, so presenter callbacks reach the view on the UI thread. The presenter and this model
 * reference each other, because TempReqPresenter constructs the model with itself.
 */
package com.galronix.app.crm.shortcut.model

import com.galronix.app.crm.shortcut.api.ShortcutApi
import com.galronix.app.crm.shortcut.bean.TempContractBean
import com.galronix.app.crm.shortcut.presenter.TempReqPresenter
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import com.galronix.app.lib.ui.qumui.Tip
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class RequireModel(presenter: TempReqPresenter) {

    /**
     * Every success and list failure is reported here, and the model holds this reference for its
     * whole lifetime.
     */
    var mPresenter: TempReqPresenter

    init {
        this.mPresenter = presenter
    }

    /**
     * 获取临时合约需求列表
     */
    fun getList(page: Int, pageSize: Int, type: String?) {
        // doFinally runs Tip.dismiss after success, error or disposal alike, so the tip is
        // dismissed whether or not the list loads.
        RetrofitFactory.getInstance().getService(ShortcutApi::class.java)
                .listTempRequirement(page, pageSize, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { Tip.dismiss() }
                .subscribe(object : BaseObserver<ArrayList<TempContractBean>>() {
                    override fun onSuccess(t: BaseResponse<ArrayList<TempContractBean>>) {
                        // result and resultNum are handed on unchanged, and the presenter accepts
                        // both as nullable.
                        mPresenter.updateList(t.result, t.resultNum)
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        mPresenter.getShortCutListFailed()
                    }
                })
    }

    /**
     * 完成某一个需求的跟进
     */
    fun completeReq(requirementid: Int) {
        RetrofitFactory.getInstance().getService(ShortcutApi::class.java)
                .completeRequirement(requirementid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<String>() {
                    override fun onSuccess(t: BaseResponse<String>) {
                        mPresenter.refreshUI()
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {

                    }
                })
    }

    /**
     * 完成需求前的检查
     */
    fun completeRequirementCheck(requirementid: String?) {
        RetrofitFactory.getInstance().getService(ShortcutApi::class.java)
                .completeRequirementCheck(requirementid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<Int>() {
                    override fun onSuccess(t: BaseResponse<Int>) {
                        // requirementid is echoed back with the Int result so the view can tie the
                        // check outcome to the requirement it asked about; this id is a String?
                        // while completeReq takes an Int.
                        mPresenter.completeRequirementCheckSuccess(t.result, requirementid)
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {

                    }
                })
    }
}
