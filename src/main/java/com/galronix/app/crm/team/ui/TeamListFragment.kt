/*
 * Shows a paged list of team work items for one status type, loading pages through
 * TeamReqPresenter and taking results back through the TeamReqView callbacks. newInstance stores
 * the type as an argument, and initView reads it, wires the adapter and the refresh layout, then
 * creates the presenter and registers for EventBus events. Pull-to-refresh resets page to 1, while
 * load-more reuses page, which listTRSuccess advances after each result. Tapping an item asks the
 * presenter to check completion, and the result opens a confirm dialog; a confirmed completion
 * refreshes the list and posts "completeReq" so that other instances whose type matches reload
 * too.
 */
package com.galronix.app.crm.team.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.galronix.app.crm.Constant
import com.galronix.app.crm.R
import com.galronix.app.crm.team.adapter.TeamAdapter
import com.galronix.app.crm.team.bean.TeamWork
import com.galronix.app.crm.team.presenter.TeamReqPresenter
import com.galronix.app.crm.team.view.TeamReqView
import com.galronix.app.datacollection.EavDcAgent
import com.galronix.app.datacollection.bury.CrmBuryCode
import com.galronix.app.lib.common.base.BaseFragment
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.common.bean.CommonEvent
import com.galronix.app.lib.common.config.AppConfig
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.lib.common.utils.ToastUtil
import com.galronix.app.lib.ui.dialog.ConfirmDialog
import com.galronix.app.lib.ui.recyclerview.DividerItemDecoration
import com.galronix.app.lib.ui.widget.LoadHelperView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TeamListFragment : BaseFragment(), TeamReqView {
    var mRecycleView: RecyclerView? = null
    var mRefreshLayout: SmartRefreshLayout? = null
    var loadHelperView: LoadHelperView? = null
    /**
     * Set from the "type" argument; it is passed to listTR and the adapter, and compared against
     * Constant values in onEvent.
     */
    var type = 0 //状态类型
    /**
     * Next page to request: reset to 1 on refresh and incremented by listTRSuccess, so after pages
     * 1 and 2 load it holds 3 for load-more.
     */
    var page = 1 //当前页
    var pageSize = 10 //每页显示数量
    var teamAdapter: TeamAdapter? = null
    /**
     * Backing list shared with teamAdapter and changed in place, so notifyDataSetChanged is enough
     * to show updates.
     */
    var mList: ArrayList<TeamWork> = ArrayList()
    var presenter: TeamReqPresenter? = null

    companion object {
        /**
         * initView reads "type" with arguments!!, so the fragment should be built here rather than
         * through a bare constructor.
         */
        fun newInstance(type: Int): TeamListFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val f = TeamListFragment()
            f.arguments = bundle
            return f
        }
    }

    override fun getContentViewId() = R.layout.fragment_team_list

    override fun initView(savedInstanceState: Bundle?) {
        mRecycleView = findViewById(R.id.mRecycleView)
        mRefreshLayout = findViewById(R.id.mRefreshLayout)
        loadHelperView = LoadHelperView(mActivity)
        type = arguments!!.getInt("type")

        mRecycleView?.apply {
            teamAdapter = TeamAdapter(this, mList, R.layout.item_team_work)
            teamAdapter?.run {
                mType = type
                mListener = object : ItemClickListener<TeamWork> {
                    override fun onItemClick(t: TeamWork) {
                        EavDcAgent.onEvent(mActivity, CrmBuryCode.FINISH_TEAM_REQUIRE)
                        // r_id!! throws if the tapped item has no id.
                        presenter?.completeRequirementCheck(t.r_id!!)
                    }
                }
            }
            adapter = teamAdapter
            layoutManager = LinearLayoutManager(mActivity)
            addItemDecoration(DividerItemDecoration(AndroidUtil.dp2px(10)))
        }
        mRefreshLayout?.apply {
            setOnRefreshListener {
                page = 1
                presenter?.listTR(page, pageSize, type)
            }
            // No page reset here, because page already points past the last loaded page.
            setOnLoadmoreListener {
                presenter?.listTR(page, pageSize, type)
            }
            // Load-more stays off until listTRSuccess receives a full page.
            setEnableLoadmore(false)
            autoRefresh()
        }
        presenter = TeamReqPresenter(this)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * "completeReq" is posted by completeReqSuccess of any instance, including this one, but only
     * an instance whose type equals Constant.FINISHED + 1 reloads.
     */
    @Subscribe
    fun onEvent(event: CommonEvent) {
        when (event.action) {
            "updateMember" -> {
                if (type == Constant.EXCUTING + 1) {
                    mRefreshLayout?.autoRefresh()
                    teamAdapter?.closeTeamInfoDilog()
                }
            }
            "completeReq" -> {
                if (type == Constant.FINISHED + 1) mRefreshLayout?.autoRefresh()
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun listTRSuccess(list: ArrayList<TeamWork>) {
        // A first page replaces the list and later pages append; page is bumped after the check so
        // the comparison sees the page just loaded.
        if (page == 1) mList.clear()
        page++
        mList.addAll(list)

        // A full page may mean more data: with pageSize 10, a result of 7 items turns load-more
        // off.
        mRefreshLayout?.setEnableLoadmore(list.size == pageSize)

        teamAdapter?.notifyDataSetChanged()
        stopRefresh()

        // Swaps the refresh content to the empty placeholder when nothing is loaded, and back to
        // the list otherwise.
        if (mList.isEmpty()) {
            loadHelperView?.loadEmptyTeamWork()
            mRefreshLayout?.setRefreshContent(loadHelperView)
        } else {
            mRefreshLayout?.setRefreshContent(mRecycleView)
        }
    }

    /**
     * Finishes both refresh and load-more, since either one may have started the request.
     */
    fun stopRefresh() {
        mRefreshLayout?.finishRefresh(true)
        mRefreshLayout?.finishLoadmore(true)
    }

    override fun listTRFail() {
        stopRefresh()
        ToastUtil.showShort(R.string.get_team_requirements_faild)
    }

    override fun refreshUi() {
        mRefreshLayout?.autoRefresh()
    }

    /**
     * A result of 0 picks confirm_requirements, 1 or 2 pick force_complete_requirements, and any
     * other value gives an empty message; the dialog is shown in every case.
     */
    override fun completeRequirementCheck(result: Int, requirementID: String?) {
        val message = when (result) {
            0 -> {
                AppConfig.getString(R.string.confirm_requirements)
            }
            1, 2 -> {
                AppConfig.getString(R.string.force_complete_requirements)
            }
            else -> {
                ""
            }
        }

        val dialog =
            ConfirmDialog.newBuilder(mActivity).setMessage(message).setShowCancel(true)
                .setSureText(AppConfig.getString(R.string.sure))
                .setOnConfirmClickListener { dialog, _ ->
                    if (mActivity is TeamActivity)
                        // Completion is only requested when the host is TeamActivity, and the
                        // dialog is dismissed either way; requirementID!!.toInt() throws on null
                        // or non-numeric ids.
                        presenter?.completeReq(requirementID!!.toInt())
                    dialog.dismiss()
                }.build()
        dialog.show()
    }

    override fun completeReqSuccess() {
        mRefreshLayout?.autoRefresh()
        EventBus.getDefault().post(CommonEvent("completeReq"))
    }
}
