/*
 * Sends the shortcut screen's two requests, one creating a temporary contract requirement and one
 * loading the crop list, and forwards the results to the ShortcutPresenter passed in. Both
 * requests run on a new thread and deliver their callbacks on the Android main thread. Each
 * observer calls the presenter's startRequest and stopRequest hooks from onRequestStart and
 * onRequestEnd.
 */
package com.galronix.app.crm.shortcut.model

import com.galronix.app.crm.shortcut.api.ShortcutApi
import com.galronix.app.crm.shortcut.presenter.ShortcutPresenter
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.bean.Crop
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ShortcutMode(presenter: ShortcutPresenter) {

    var mPresenter: ShortcutPresenter

    init {
        this.mPresenter = presenter
    }

    /**
     * 创建一个临时合约需求
     */
    fun createContractRequirement(demandName: String, cropName: String, time: String,
                                  customerName: String, customerPhone: String) {
        // The API takes customer name and phone before crop name and time, which differs from this
        // method's parameter order; keep this mapping in step with ShortcutApi when changing
        // either one.
        RetrofitFactory.getInstance().getService(ShortcutApi::class.java)
                .createTempContractRequirement(demandName, customerName, customerPhone,
                        cropName, time, "1")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<String>() {
                    // This override calls super before notifying the presenter, whereas the
                    // override in getCropList does not call super.
                    override fun onRequestStart(d: Disposable?) {
                        super.onRequestStart(d)
                        mPresenter.startRequest("")
                    }

                    override fun onSuccess(t: BaseResponse<String>) {
                        mPresenter.refreshUI()
                    }

                    override fun onRequestEnd() {
                        mPresenter.stopRequest()
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {

                    }
                })
    }

    /**
     * 获取产品列表
     */
    fun getCropList() {
        // Obtains the API through getLoginService, not through getService as
        // createContractRequirement does.
        RetrofitFactory.getInstance().getLoginService(ShortcutApi::class.java)
                .listCropType(1, Integer.MAX_VALUE)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<List<Crop>>() {
                    override fun onRequestStart(d: Disposable) {
                        mPresenter.startRequest("")
                    }

                    override fun onSuccess(t: BaseResponse<List<Crop>>) {
                        // The whole list and resultNum go to the presenter, which hands them
                        // straight to the view.
                        mPresenter.updateCropList(t.result, t.resultNum)
                    }

                    override fun onRequestEnd() {
                        mPresenter.stopRequest()
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {

                    }
                })
    }
}
