/*
 * Shows a paged, pull-to-refresh list of demands and lets the user dispatch a demand to a team.
 * initViews wires the refresh layout and RecyclerView, creates the presenter and starts an
 * automatic refresh. The presenter answers through updateList, getListFailed, updateTeamList and
 * dispatchRequirementSuccess. The page number and the isRefreshing flag are shared between the
 * refresh and load-more callbacks and updateList, which uses them to decide whether to replace or
 * append. Reloads are also triggered by an RxBus integer 100 or an EventBus "DELETE_REQUIRE"
 * event, and both subscriptions are released in onDestroy.
 */
package com.galronix.app.crm.demanddispatch.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.galronix.app.crm.demanddispatch.DemandDispatchListener
import com.galronix.app.crm.demanddispatch.R
import com.galronix.app.crm.demanddispatch.adapter.DemandDispatchAdapter
import com.galronix.app.crm.demanddispatch.bean.DemandBean
import com.galronix.app.crm.demanddispatch.bean.GroupInfo
import com.galronix.app.crm.demanddispatch.presenter.DemandPresenter
import com.galronix.app.crm.demanddispatch.view.DemandView
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.common.bean.CommonEvent
import com.galronix.app.lib.common.bean.ContractBean
import com.galronix.app.lib.common.config.ToolBarOptions
import com.galronix.app.lib.common.manager.UserManager
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.lib.common.utils.RxBus
import com.galronix.app.lib.common.utils.Task
import com.galronix.app.lib.common.utils.ToastUtil
import com.galronix.app.lib.ui.recyclerview.DividerItemDecoration
import com.galronix.app.lib.ui.widget.LoadHelperView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_demand_dispatch.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DemandDispatchActivity : BaseActivity<BasePresenter>(), DemandView {


    /**
     * Next page to request: reset to 1 by refresh and advanced by every updateList call.
     */
    var page: Int = 1

    var pageSize = 20

    /**
     * The adapter is given this same instance, so it is changed in place and notifyDataSetChanged
     * makes the RecyclerView show the changes.
     */
    var list = ArrayList<DemandBean>()

    /**
     * True makes the next updateList replace the list, false makes it append; refresh and
     * onLoadmore set it.
     */
    var isRefreshing = true
    /**
     * Teams passed to DispatchDemandDialog, which indexes into this list with the selected
     * position.
     */
    var mList = ArrayList<GroupInfo>()

    var task = Task()

    /**
     * Placeholder that replaces the RecyclerView as refresh content when the list is empty or
     * failed to load.
     */
    lateinit var loadHelperView: LoadHelperView
    override fun initArguments(savedInstanceState: Bundle?) {
    }

    override fun initViews(savedInstanceState: Bundle?) {

        // This also creates the presenter and starts the first refresh.
        showDemandDispatch()
        val options = ToolBarOptions()
        options.titleId = R.string.demand_dispatch
        setToolBar(options)

        // Reload the list when code 100 is posted on the bus
        RxBus.getIntance().addSubscription(this, RxBus.getIntance().getObservable(Int::class.javaObjectType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { integer -> 100 == integer }
                .subscribe { refreshLayout.autoRefresh() })

        // Paired with unregister in onDestroy, and onEvent receives events only after this call.
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onEvent(event: CommonEvent) {
        // Other actions are ignored.
        if ("DELETE_REQUIRE".equals(event.action)) {
            refreshLayout.autoRefresh()
        }

    }

    /**
     * Assigned in initRecycleView, so any use before initViews runs throws.
     */
    lateinit var presenter: DemandPresenter
    override fun getContentViewId(): Int {
        return R.layout.activity_demand_dispatch
    }

    /**
     * resultNum is the total count available. With pageSize 20 and resultNum 45, load-more stays
     * enabled after 20 and 40 items and is disabled once 45 are held. page advances even when
     * items is empty.
     */
    override fun updateList(items: ArrayList<DemandBean>, resultNum: Int) {


        if (isRefreshing) {
            list.clear()
        }
        page++
        list.addAll(items)

        if (list.size < resultNum) {
            refreshLayout.setEnableLoadmore(true)
        } else {
            refreshLayout.setEnableLoadmore(false)
        }

        // Both are finished because either a refresh or a load-more may have started the request.
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadmore(true)

        if (list.isEmpty()) {
            loadHelperView.loadEmptyDemand()
            refreshLayout.setRefreshContent(loadHelperView)
        } else {

            // Restores the RecyclerView in case a placeholder was showing.
            refreshLayout.setRefreshContent(demands)
        }
        demands.adapter!!.notifyDataSetChanged()
    }

    override fun dispatchRequirementSuccess() {
        refreshLayout.autoRefresh()
    }

    fun showDemandDispatch() {
        initRecycleView()
        refreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The request reuses page, which updateList has already advanced past the last
                // page received.
                isRefreshing = false
                presenter.getList(page, pageSize, "")
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                refresh()
            }

        })
    }

    fun refresh() {
        isRefreshing = true
        page = 1
        presenter.getList(page, pageSize, "")
    }

    fun initRecycleView() {
        // instance comes from BaseActivity.
        loadHelperView = LoadHelperView(instance)
        loadHelperView.loadEmptyDemand()

        val adapter = DemandDispatchAdapter(demands, list, R.layout.item_demand_dispatch, object : DemandDispatchListener {
            override fun onDispatchClick(item: DemandBean) {
                // An empty servs_id is sent as 0, and any other value is parsed as an integer.
                presenter.getTeamList(if (TextUtils.isEmpty(UserManager.getUser().servs_id)) {
                    0
                } else {
                    UserManager.getUser().servs_id.toInt()
                }, item)
            }

            override fun onContractNumClick(item: DemandBean) {
                // Opens contract details through an implicit action with request code 111, and
                // only contract_id is copied into the bean.
                val intent = Intent("com.galronix.app.crm.ContractDetail")
                intent.putExtra("CONTRACTSTATUS", 2)
                intent.putExtra("CONTRACTROLE", 1)
                val bean = ContractBean()
                bean.contract_id = item.contract_id
                intent.putExtra("bean", bean)
                startActivityForResult(intent, 111)
            }

        })
        demands.adapter = adapter
        demands.layoutManager = LinearLayoutManager(this)
        demands.addItemDecoration(DividerItemDecoration(AndroidUtil.dp2px(20)))

        // The presenter is assigned before autoRefresh, because the onRefresh callback calls
        // presenter.getList.
        presenter = DemandPresenter(this)
        refreshLayout.autoRefresh()
    }

    /**
     * No teams shows a toast. Otherwise the chosen team's team_id is dispatched with this demand's
     * requirement_id, and on success dispatchRequirementSuccess refreshes the list.
     */
    override fun updateTeamList(list: ArrayList<GroupInfo>, item: DemandBean) {

        mList.clear()
        mList.addAll(list);
        if (mList.isEmpty()) {
            ToastUtil.showShort(R.string.unallocated_flight_group)
        } else {
            DispatchDemandDialog(this@DemandDispatchActivity, mList, object : ItemClickListener<GroupInfo> {
                override fun onItemClick(t: GroupInfo) {
                    presenter.dispatchRequirement(item.requirement_id, t.team_id)
                }

            }).show()
        }
    }

    override fun onDestroy() {
        // Released before super.onDestroy, which keeps bus events away from a destroyed activity.
        RxBus.getIntance().unSubscribe(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Items already loaded stay visible, and the error placeholder appears only when nothing has
     * loaded. page and isRefreshing are unchanged, so a load-more retry asks for the same page.
     */
    override fun getListFailed() {
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadmore(true)

        if (list.isEmpty()) {
            loadHelperView.loadError()
            refreshLayout.setRefreshContent(loadHelperView)
        }


    }
}
