/*
 * Fetches the fields tied to one work request and hands the list to TeamReqFieldView on the main
 * thread, or signals failure. Unlike the other presenters here, it extends no base class.
 */
package com.galronix.app.crm.team.presenter

import com.galronix.app.crm.team.TeamApi
import com.galronix.app.crm.team.bean.Field
import com.galronix.app.crm.team.view.TeamReqFieldView
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamReqFieldPresenter(view: TeamReqFieldView) {
    var view: TeamReqFieldView = view
    fun listTRField(r_id:String?){
        RetrofitFactory
            .getInstance()
            .getService(TeamApi::class.java)
            .listTRField(r_id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :BaseObserver<ArrayList<Field>>(){
                override fun onSuccess(t: BaseResponse<ArrayList<Field>>?) {
                    // A null response or null result reaches neither callback; an empty list still
                    // goes to listTRFieldSuccess.
                    t?.result?.let { view.listTRFieldSuccess(it) }
                }

                override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                    view.listTRFieldFail()
                }

            })


    }
}
