/*
 * Runs the three network requests behind the demand-dispatch screen and hands each result to the
 * presenter it was built with. Each request gets the DemandApi service from RetrofitFactory, runs
 * on a new thread and delivers its result on the Android main thread, so presenter and view
 * callbacks run on the UI thread. A page of requirements waiting for assignment goes to
 * updateList, a team list goes to updateTeamList along with the requirement it was asked for, and
 * a successful assignment calls refreshUI. Only the assignment request reports its start and end
 * to the presenter, so only it shows a loading state.
 */
package com.galronix.app.crm.demanddispatch.model

import com.galronix.app.crm.demanddispatch.bean.DemandBean
import com.galronix.app.crm.demanddispatch.bean.GroupInfo
import com.galronix.app.crm.demanddispatch.presenter.DemandPresenter
import com.galronix.app.crm.shortcut.api.DemandApi
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.retrofit.Exception.RequestException
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import com.galronix.app.lib.common.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class DemandModel(presenter: DemandPresenter) {
    /**
     * Receives every result; the presenter builds this model with itself, so each presenter owns
     * exactly one model.
     */
    var mPresenter: DemandPresenter = presenter

    fun getList(page: Int, pageSize: Int, searchKey: String) {
        RetrofitFactory.getInstance()
            .getService(DemandApi::class.java)
            .listWaitAssignRequirement(page, pageSize, "")
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ArrayList<DemandBean>>() {
                // The result list and resultNum from the response are passed to the presenter
                // unchanged.
                override fun onSuccess(t: BaseResponse<ArrayList<DemandBean>>) {
                    mPresenter.updateList(t.result, t.resultNum)
                }

                override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                    // Only signals the failure; no error detail reaches the presenter.
                    mPresenter.getListFailed()
                }
            })
    }

    /**
     * item is never sent to the server; it is carried through to the callback so the view knows
     * which requirement the returned teams belong to.
     */
    fun getTeamList(servId: Int, item:DemandBean) {
        RetrofitFactory.getInstance()
            .getService(DemandApi::class.java)
            .listTeam(servId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ArrayList<GroupInfo>>() {
                override fun onSuccess(t: BaseResponse<ArrayList<GroupInfo>>) {
                    mPresenter.updateTeamList(t.result, item)
                }

                override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                }
            })
    }

    fun dispatchRequirement(requirementId: String, teamId: String) {
        RetrofitFactory.getInstance()
            .getService(DemandApi::class.java)
            .assignRequirementToTeam(requirementId, teamId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(t: BaseResponse<String>) {
                    mPresenter.refreshUI()
                }

                // super runs first so BaseObserver still handles the request start before the
                // presenter shows loading with an empty message.
                override fun onRequestStart(d: Disposable?) {
                    super.onRequestStart(d)
                    mPresenter.startRequest("")
                }

                override fun onRequestEnd() {
                    // Hides the loading state that startRequest showed.
                    mPresenter.stopRequest()
                }

                // Network errors are already shown by BaseObserver; any other failure is shown
                // here, so a failed assignment is never taken for a done one.
                override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                    if (!isNetWorkError && e != null) {
                        ToastUtil.showShort(RequestException.getMessage(e))
                    }
                }
            })
    }
}
