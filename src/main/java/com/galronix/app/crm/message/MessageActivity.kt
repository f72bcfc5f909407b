/*
 * Shows a paged, pull-to-refresh list of notices and opens a matching screen when one is tapped.
 * initViews sets the toolbar and calls initRecycle, which builds the adapter and presenter and
 * requests page 1. Refresh and load-more gestures request further pages. Results return
 * asynchronously through updateList or updateFailed, which change the list the adapter renders.
 * The fields page and isRefreshing carry state from each request to its response, and a
 * "CONTRACTFINISH" string posted on RxBus also triggers a refresh until onDestroy drops that
 * subscription.
 */
package com.galronix.app.crm.message

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.galronix.app.crm.Constant
import com.galronix.app.crm.Launcher
import com.galronix.app.crm.R
import com.galronix.app.crm.contract.ContractDetailActivity
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.base.mvp.BaseListPresenter
import com.galronix.app.lib.common.base.mvp.BaseListView
import com.galronix.app.lib.common.bean.ContractBean
import com.galronix.app.lib.common.bean.MsgBean
import com.galronix.app.lib.common.config.ToolBarOptions
import com.galronix.app.lib.common.utils.RxBus
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.widget.LoadHelperView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity<BasePresenter>(),BaseListView<ArrayList<MsgBean>> {
    override fun initArguments(savedInstanceState: Bundle?) {
    }

    // Next page to request; starts at 1 and is advanced by updateList after every successful
    // response, so load-more asks for the page after the last one received.
    var page: Int=1
    var pageSize=20

    // The same instance is handed to MsgAdapter, so rows are changed in place here and then
    // redrawn with notifyDataSetChanged; replacing this reference would detach the adapter from
    // it.
    var list=ArrayList<MsgBean>()

    lateinit var presenter:BaseListPresenter<ArrayList<MsgBean>>

    // Tells updateList whether a response replaces the list (refresh) or is appended (load more);
    // each gesture sets it before requesting.
    var isRefreshing=true

    lateinit var loadHelperView:LoadHelperView

    override fun getContentViewId()= R.layout.activity_message

    override fun initViews(savedInstanceState: Bundle?) {
        var toolBarOptions= ToolBarOptions()
        toolBarOptions.titleId=R.string.message
        setToolBar(toolBarOptions)

        initRecycle()
        // Placeholder swapped in as the refresh content for the empty and error states.
        loadHelperView= LoadHelperView(rootView.context)
        refreshLayout.setOnRefreshLoadmoreListener(object :OnRefreshLoadmoreListener{
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // page is left as is, so this requests the page after the last one loaded and its
                // rows are appended.
                isRefreshing=false
                presenter.getList(page,pageSize)
            }
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                refresh()
            }

        })
        // The subscription is keyed on this activity so onDestroy can remove it; delivery is on
        // the main thread because refresh ends up touching views.
        RxBus.getIntance().addSubscription(this, RxBus.getIntance()
                .getObservable(String::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
                .subscribe {
                    if("CONTRACTFINISH"==it){
                        refresh()
                    }
                })
    }



    // Going back to page 1 with isRefreshing set makes the next response clear the old rows
    // instead of appending.
    fun refresh(){
        isRefreshing=true
        page=1

        presenter.getList(page,pageSize)
    }

    override fun onDestroy() {
        // Unsubscribe before the activity is torn down so a later bus event cannot call refresh on
        // it.
        RxBus.getIntance().unSubscribe(this)
        super.onDestroy()
    }

    // Load-more stays on only while fewer rows are held than the total. With pageSize 20 and a
    // total of 45: 20 rows gives page 2, load-more on; 40 rows gives page 3, still on; 45 rows,
    // off. A null total turns it off.
    override fun updateList(t: ArrayList<MsgBean>?, totoal:Int?) {
        if(isRefreshing){
            list.clear()
        }
        // Advances even when t is null or empty.
        page++
        t?.let {
            list.addAll(it)
        }
        if(totoal!=null && list.size<totoal){
            refreshLayout.setEnableLoadmore(true)
        }else{
            refreshLayout.setEnableLoadmore(false)
        }
        // Content switches between the list and the placeholder, so an empty result shows the
        // empty message instead of a blank list.
        if(list.isEmpty()){
            loadHelperView.loadEmptyMessage()
            refreshLayout.setRefreshContent(loadHelperView)
        }else{
            refreshLayout.setRefreshContent(this.msgList)
        }
        // Both indicators are finished because either gesture may have started this request.
        refreshLayout.finishRefresh(true)
        refreshLayout.finishLoadmore(true)
        msgList.adapter?.notifyDataSetChanged()
    }

    override fun updateFailed() {
        // Rows already loaded stay; the error view appears only when nothing is loaded, and a pull
        // retries.
        if(list.isEmpty()){
            loadHelperView.loadError()
            refreshLayout.setRefreshContent(loadHelperView)
        }
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadmore(false)
    }



    fun initRecycle(){
        val msgAdapter=MsgAdapter(msgList,list,R.layout.item_msg)
        msgAdapter.addOnItemClickListener(object:BaseRecyclerAdapter.OnItemClickListener<MsgBean>{
            override fun onItemClick(view: View?, bean: MsgBean, position: Int) {
                // Task and demand dispatch notices both open the task dispatch screen. Audit
                // notices open the contract detail in the mode named by the contract's current
                // state. Any other type or state does nothing.
                when(bean.notice_type){
                    Constant.TASK_DISPATCH_TYPE->{
                        Launcher.launchTaskDispatch(this@MessageActivity)
                    }

                    Constant.AUDIT_INFORM_TYPE->{
                        // Only the contract id is set on the bean passed to the detail screen.
                        val contractBean = ContractBean()
                        contractBean.contract_id = bean.contract_id
                        val state = bean.contract_work_state
                        if (state == Constant.WAIT_AUDIT){
                            // 等待审核
                            ContractDetailActivity.launch(this@MessageActivity, Constant.WAIT_AUDIT, 1, contractBean)
                        }else if(state == Constant.WAIT_MODIFY){
                            // 待修改
                            ContractDetailActivity.launch(this@MessageActivity, Constant.WAIT_MODIFY, 1, contractBean)
                        }else if(state == Constant.EXCUTING){
                            // 待执行
                            ContractDetailActivity.launch(this@MessageActivity, Constant.EXCUTING, 1, contractBean)
                        }else if(state == Constant.FINISHED){
                            // 已完成
                            ContractDetailActivity.launch(this@MessageActivity, Constant.FINISHED, 1, contractBean)
                        }
                    }

                    Constant.DEMAND_DISPATCH_TYPE->{
                        Launcher.launchTaskDispatch(this@MessageActivity)
                    }
                }
            }
        })

        msgList.layoutManager=LinearLayoutManager(this)
        msgList.adapter=msgAdapter
        // The presenter must exist before the load at 182 and before any gesture. The model is
        // given the presenter so it can report results through it.
        presenter= BaseListPresenter(this)
        presenter.registerModel(MsgModel(presenter))

        // First load: isRefreshing is still true from its initial value, so this response replaces
        // the list.
        presenter.getList(page,pageSize)
    }

}
