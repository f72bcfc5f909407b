/*
 * Loads member lists, saves member history and updates the members of a work request. Each method
 * builds a TeamApi call, runs it on a new thread and delivers the result to TeamOpView on the main
 * thread. listOp picks one of two endpoints by whether searchKey is empty, but both branches
 * report to the same listOpSuccess and listOpFail callbacks, and searchKey is passed back with the
 * list. updateRM reports success to the view and passes on the message of only one error code.
 */
package com.galronix.app.crm.team.presenter

import android.text.TextUtils
import com.galronix.app.crm.team.TeamApi
import com.galronix.app.crm.team.view.TeamOpView
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import com.galronix.app.lib.ui.dialog.Operate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamOpPresenter(view: TeamOpView) : BasePresenter() {
    /**
     * Receives every callback below; it is set from the constructor and can be replaced, since it
     * is a var.
     */
    var view: TeamOpView = view

    /**
     * 获取人员信息
     */
    fun listOp(page: Int, pageSize: Int, searchKey: String?) {
        // Null or empty searchKey means history: listMembHis takes no arguments, so page and
        // pageSize go unused; otherwise the search endpoint gets all three. For example, listOp(1,
        // 20, "") loads history, while listOp(1, 20, "li") searches.
        if (TextUtils.isEmpty(searchKey)) {
            //历史成员
            RetrofitFactory.getInstance()
                .getService(TeamApi::class.java)
                .listMembHis()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    BaseObserver<ArrayList<Operate>>() {
                    override fun onSuccess(t: BaseResponse<ArrayList<Operate>>?) {
                        // A null response or null result reaches neither listOpSuccess nor
                        // listOpFail.
                        t?.result?.let { view.listOpSuccess(it, searchKey) }
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        view.listOpFail()
                    }

                    // A refused request ends the refresh or load-more too, not only a failed one.
                    override fun onCodeError(t: BaseResponse<ArrayList<Operate>>?) {
                        super.onCodeError(t)
                        view.listOpFail()
                    }
                })
        } else {
            //搜索
            RetrofitFactory
                .getInstance()
                .getService(TeamApi::class.java)
                .listOp(page, pageSize, searchKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArrayList<Operate>>() {
                    override fun onSuccess(t: BaseResponse<ArrayList<Operate>>?) {
                        t?.result?.let { view.listOpSuccess(it, searchKey) }
                    }

                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        view.listOpFail()
                    }

                    // A refused request ends the refresh or load-more too, not only a failed one.
                    override fun onCodeError(t: BaseResponse<ArrayList<Operate>>?) {
                        super.onCodeError(t)
                        view.listOpFail()
                    }
                })
        }
    }

    /**
     * memberIds goes to the member-history endpoint as one string, passed through unchanged.
     */
    fun addMembHis(memberIds: String?) {
        RetrofitFactory
            .getInstance()
            .getService(TeamApi::class.java)
            .addMembHis(memberIds)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(t: BaseResponse<String>?) {

                }


                override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {

                }
            })
    }

    /**
     * 更新作业请求中的成员信息
     */
    fun updateRM(r_id: String?, members: String?) {
        // r_id and members are sent as given; updateRMSuccess fires on any success response, and
        // its String result is not read.
        RetrofitFactory
            .getInstance()
            .getService(TeamApi::class.java)
            .updateRM(r_id, members)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<String>() {
                override fun onSuccess(t: BaseResponse<String>?) {
                    view.updateRMSuccess()
                }

                override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {

                }

                override fun onCodeError(t: BaseResponse<String>?) {

                    // Only error code 000001 reaches the view; other codes get the usual toast
                    // (and log-off for token codes).
                    if ("000001" == t?.code) {

                        // t cannot be null here, because a null t fails the equality check above.
                        view.updateRMFail(t?.message)
                    } else super.onCodeError(t)

                }
            })
    }
}
