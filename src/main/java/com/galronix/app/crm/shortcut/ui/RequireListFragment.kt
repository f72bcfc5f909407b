/*
 * Shows a paged, pull-to-refresh list of requirements of one type and lets the user complete a
 * requirement. The host passes the type through newInstance. Once the activity exists, the
 * fragment builds a TempReqPresenter, wires the RecyclerView and refresh layout, subscribes to
 * EventBus and starts an automatic refresh. The presenter answers through the TempReqView
 * callbacks, which fill the shared list; page and isRefreshing decide whether a reply replaces the
 * list or extends it. Tapping a row asks the presenter for a check, a confirm dialog then
 * completes the requirement, and the success is broadcast as an event that makes the list reload
 * from page 1.
 */
package com.galronix.app.crm.shortcut.ui

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galronix.app.crm.shortcut.R
import com.galronix.app.crm.shortcut.adapter.TempContractAdapter
import com.galronix.app.crm.shortcut.bean.TempContractBean
import com.galronix.app.crm.shortcut.presenter.TempReqPresenter
import com.galronix.app.crm.shortcut.view.TempReqView
import com.galronix.app.datacollection.EavDcAgent
import com.galronix.app.datacollection.bury.CrmBuryCode
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.common.bean.CommonEvent
import com.galronix.app.lib.common.config.AppConfig
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.lib.ui.dialog.BaseDialog
import com.galronix.app.lib.ui.dialog.ConfirmDialog
import com.galronix.app.lib.ui.recyclerview.DividerItemDecoration
import com.galronix.app.lib.ui.widget.LoadHelperView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_temp_require.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RequireListFragment : Fragment(), TempReqView {




    var mPresenter: TempReqPresenter? = null
    var type: String? = null

    /**
     * Next page to request, not the page last shown: onRefresh resets it to 1 and each updateList
     * reply adds one.
     */
    var page = 1
    var pageSize = 20
    /**
     * The adapter is built around this same list object, so it is cleared and appended in place
     * rather than reassigned.
     */
    var list = ArrayList<TempContractBean>()
    var loadHelperView: LoadHelperView? = null
    /**
     * True for a pull-down or automatic refresh and false for load-more; updateList clears the
     * list only when it is true.
     */
    var isRefreshing = true

    companion object {
        fun newInstance(type: String): RequireListFragment {
            val fragment = RequireListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The helper view is built here so it exists before any reply and can be swapped in as the
        // refresh content when the list is empty.
        val view = inflater.inflate(R.layout.fragment_temp_require, null)
        loadHelperView = LoadHelperView(view.context)
        loadHelperView!!.loadEmptyShortcut()
        return view

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Read here from the arguments set by newInstance; onRefresh needs it to be non-null.
        type = arguments?.getString("type")
        mPresenter = TempReqPresenter(this)
        initRecycleView()

    }


    fun onRefresh() {
        isRefreshing = true
        page = 1
        mPresenter?.getList(page, pageSize, type!!)
    }


    override fun completeRequirementCheck(result: Int, requirementID: String?) {
        val message: String
        // Result 0 gets the plain confirmation and 1 or 2 the enforce wording; any other value
        // gives an empty message, but the dialog still shows and confirming still completes.
        when (result) {
            0 -> message = getString(R.string.complete_requirement_confirm)
            1, 2 -> message = getString(R.string.complete_requirement_enforce_confirm)
            else -> message = ""
        }
        ConfirmDialog.newBuilder(activity)
            .setMessage(message)
            .setShowCancel(true)
            .setSureText(AppConfig.getString(R.string.sure))
            .setOnConfirmClickListener(object : BaseDialog.OnConfirmClickListener {
                override fun onClick(dialog: Dialog, v: View) {
                    // The id arrives as a string built from requirement_id and is parsed back to
                    // Int here, so a non-numeric value throws.
                    mPresenter?.completeReq(requirementID!!.toInt())
                    dialog.dismiss()
                }
            })
            .build()
            .show()

    }

    override fun onCompleteRequirementSuccess() {
        // Posting the event instead of refreshing directly lets every registered subscriber
        // reload, this fragment's onEvent included.
        EventBus.getDefault().post(CommonEvent("TEMP_REQUIRE_FINISH"))

    }

    override fun updateList(t: ArrayList<TempContractBean>?, totoal: Int?) {
        // A reply that arrives after the view is gone is dropped; a new view loads page 1 again.
        if (view == null) return

        if (isRefreshing) {
            list.clear()
        }
        // Example: a refresh asks for page 1 and its reply moves page to 2; load-more then asks
        // for 2 and moves it to 3. Page advances even when t is null or empty.
        page++
        t?.let {
            list.addAll(t!!)
        }

        // Example with totoal 45 and pageSize 20: after two pages the list holds 40, which is
        // below 45, so load-more stays on; the third reply brings 45 and turns it off. A null
        // total also turns it off.
        if (totoal != null && list.size < totoal) {
            refreshLayout.setEnableLoadmore(true)
        } else {
            refreshLayout.setEnableLoadmore(false)
        }
        refreshLayout.finishRefresh(true)
        refreshLayout.finishLoadmore(true)

        if (list.isEmpty()) {
            loadHelperView?.loadEmptyShortcut()
            refreshLayout.setRefreshContent(loadHelperView)
        } else {
            refreshLayout.setRefreshContent(recycleView)
        }

        val adapter = recycleView.adapter
        // The adapter shares list, so a notify is enough to redraw it.
        adapter!!.notifyDataSetChanged()

    }

    override fun getShortCutListFailed() {
        if (view == null) return
        refreshLayout.finishRefresh(true)
        refreshLayout.finishLoadmore(true)
        // The error view replaces content only when nothing is listed; a failed load-more keeps
        // the rows already shown.
        if (list.isEmpty()) {
            loadHelperView?.loadError()
            refreshLayout.setRefreshContent(loadHelperView)
        }
    }

    override fun startRequest(vararg msg: String?) {
        // These forwarders do nothing when the host activity is not a ShortcutActivity.
        if (activity is ShortcutActivity) {
            (activity as ShortcutActivity).startRequest(*msg)
        }
    }

    override fun stopRequest() {
        if (activity is ShortcutActivity) {
            (activity as ShortcutActivity).stopRequest()
        }
    }

    override fun showToast(msg: String) {
        if (activity is ShortcutActivity) {
            (activity as ShortcutActivity).showToast(msg)
        }
    }

    override fun showToast(msgRes: Int) {
        if (activity is ShortcutActivity) {
            (activity as ShortcutActivity).showToast(msgRes)
        }
    }


    fun initRecycleView() {

        recycleView.adapter = TempContractAdapter(
                recycleView
                , list
                , R.layout.item_temp_contract
                , object : ItemClickListener<TempContractBean> {
            override fun onItemClick(t: TempContractBean) {
                // With no activity attached this throws before the event is logged.
                val activity = activity ?: throw NullPointerException()
                EavDcAgent.onEvent(activity, CrmBuryCode.FINISH_TEMP_REQUIRE)
                mPresenter?.completeRequirementCheck(t.requirement_id.toString())
            }

        }
                , type
        )

        recycleView.layoutManager = LinearLayoutManager(activity)
        recycleView.addItemDecoration(DividerItemDecoration(AndroidUtil.dp2px(15)))
        refreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // Keeps the current rows so the reply is appended; page already points at the next
                // page.
                isRefreshing = false
                mPresenter?.getList(page, pageSize, type)
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                onRefresh()
            }

        })


        // Paired with unregister in onDestroyView, as this runs again each time the view is created.
        EventBus.getDefault().register(this)
        // Starts a refresh that reaches onRefresh through the listener above, loading page 1.
        refreshLayout.autoRefresh()

    }

    @Subscribe
    fun onEvent(event: CommonEvent) {

        // Other CommonEvent actions are ignored.
        if ("TEMP_REQUIRE_FINISH" == event.action) {
            onRefresh()
        }

    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


}
