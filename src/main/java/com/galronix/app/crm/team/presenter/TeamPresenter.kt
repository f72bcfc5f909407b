/*
 * Submits a new team requirement through TeamApi on a new thread and tells TeamView on the main
 * thread whether it succeeded or failed. The class extends ShortcutPresenter with the same view
 * and keeps its own TeamView-typed reference so it can call the two team callbacks.
 */
package com.galronix.app.crm.team.presenter

import com.galronix.app.crm.shortcut.presenter.ShortcutPresenter
import com.galronix.app.crm.team.TeamApi
import com.galronix.app.crm.team.view.TeamView
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 作业队需求管理
 */
class TeamPresenter(view: TeamView) : ShortcutPresenter(view){
    var view: TeamView = view
    fun addTeamRequirement(
        rName: String?,
        cName: String?,
        cTel: String?,
        cropType: String?,
        members: String?,workDate:String
    ) {
        // All six values go to addTeamRequirement unchanged and in this order; workDate is the
        // only one that cannot be null.
        RetrofitFactory
            .getInstance()
            .getService(TeamApi::class.java)
            .addTeamRequirement(rName, cName, cTel, cropType, members,workDate)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>(){
                override fun onSuccess(t: BaseResponse<String>?) {
                    view.addTeamRequireSuccess()
                }

                override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                    view.addTeamRequireFail()
                }

            })

    }
}
