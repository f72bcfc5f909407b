/*
 * Lists a team's work requests page by page, checks whether one can be completed, and completes
 * it. Each call runs on a new thread and posts its result to TeamReqView on the main thread. The
 * check goes through TeamApi with the id as a String, while completion goes through ShortcutApi
 * with an Int id, so a caller going from the check to completion must convert the id.
 */
package com.galronix.app.crm.team.presenter

import com.galronix.app.crm.shortcut.api.ShortcutApi
import com.galronix.app.crm.team.TeamApi
import com.galronix.app.crm.team.bean.TeamWork
import com.galronix.app.crm.team.view.TeamReqView
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamReqPresenter(view: TeamReqView) : BasePresenter() {
    var view: TeamReqView = view

    /**
     * 获取作业队作业请求

     */
    fun listTR(
        page: Int,
        pageSize: Int,
        rState: Int
    ) {
        // page, pageSize and rState pass to listTR unchanged; a null response or null result
        // reaches neither listTRSuccess nor listTRFail.
        RetrofitFactory
            .getInstance()
            .getService(TeamApi::class.java)
            .listTR(page, pageSize, rState)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ArrayList<TeamWork>>(){
                override fun onSuccess(t: BaseResponse<ArrayList<TeamWork>>?) {
                 t?.result?.let { view.listTRSuccess(it) }
                }

                override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                 view.listTRFail()
                }

            })

    }

    /**
     * 检查是否完成作业请求
     */
    fun completeRequirementCheck(requirementid: String?) {
        RetrofitFactory
            .getInstance()
            .getService(TeamApi::class.java)
            .completeRequirementCheck(requirementid)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Int>(){
                // t is declared non-null here, and t.result goes to the view together with the
                // original requirementid, so the view knows which request the answer belongs to.
                override fun onSuccess(t: BaseResponse<Int>) {
                 view.completeRequirementCheck(t.result,requirementid)
                }

                override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {

                }

            })

    }

    /**
     * 完成需求
     */
    fun completeReq(requirementid: Int) {
        // The id is sent as an Int to ShortcutApi.completeRequirement; only a success reaches the
        // view, through completeReqSuccess.
        RetrofitFactory
            .getInstance()
            .getService(ShortcutApi::class.java)
            .completeRequirement(requirementid)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>(){
                override fun onSuccess(t: BaseResponse<String>) {
                view.completeReqSuccess()
                }

                override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {

                }

            })
    }
}
