/*
 * Fetches one page of notices through the Retrofit MsgApi service and passes the outcome to the
 * list presenter. The request runs on a new thread and the callbacks run on the main thread, so
 * the presenter can update views directly. A success passes the result list and the server's total
 * count. A failure passes nothing.
 */
package com.galronix.app.crm.message

import com.galronix.app.crm.api.MsgApi
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.base.mvp.BaseListModel
import com.galronix.app.lib.common.base.mvp.BaseListPresenter
import com.galronix.app.lib.common.bean.MsgBean
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MsgModel(presenter:BaseListPresenter<ArrayList<MsgBean>>) :BaseListModel{
    var mPresenter=presenter

    override fun getList(page: Int, pageSize: Int) {
        RetrofitFactory.getInstance().getService(MsgApi::class.java).listNotice(page,pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<ArrayList<MsgBean>>(){
                    override fun onSuccess(t: BaseResponse<ArrayList<MsgBean>>?) {
                        // If the response itself is null, both the list and the total arrive as
                        // null.
                        mPresenter.updateList(t?.result,t?.resultNum)
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        mPresenter.updateFailed()
                    }
                })
    }

}
