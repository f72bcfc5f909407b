/*
 * Lets the user pick team members from a searchable, paged operator list, then either return the
 * picks to the caller or save them to the server. A launch helper sets the mode tag, the members
 * already chosen and, in update mode, a requirement id; initViews then wires the toolbar, refresh
 * layout, adapter and search box. Each refresh or load-more calls the presenter's listOp, which
 * answers through listOpSuccess or listOpFail. These share page, searchKey, mList, lastList and
 * ids with the adapter. The confirm button records history and then returns the result (add mode)
 * or calls updateRM, whose success callback posts an event and closes the screen.
 */
package com.galronix.app.crm.team.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.galronix.app.crm.Constant
import com.galronix.app.crm.LocalUtil
import com.galronix.app.crm.R
import com.galronix.app.crm.team.adapter.AddMemberAdapter
import com.galronix.app.crm.team.presenter.TeamOpPresenter
import com.galronix.app.crm.team.view.TeamOpView
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.bean.CommonEvent
import com.galronix.app.lib.common.config.ToolBarOptions
import com.galronix.app.lib.common.manager.UserManager
import com.galronix.app.lib.common.utils.LimitClick
import com.galronix.app.lib.common.utils.ToastUtil
import com.galronix.app.lib.ui.InputFilterUtils
import com.galronix.app.lib.ui.dialog.ConfirmDialog
import com.galronix.app.lib.ui.dialog.Operate
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.DividerItemDecoration
import com.galronix.app.lib.ui.widget.LoadHelperView
import com.galronix.app.util.extensions.setOnNoDoubleClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus

class AddMemberActivity : BaseActivity<BasePresenter>(), TeamOpView {

    override fun getContentViewId(): Int {
        return R.layout.activity_add_member
    }

    companion object {
        /**
         * Update mode: starts without expecting a result, because updateRMSuccess reports the
         * change through EventBus instead.
         */
        fun launch(context: Context, requireId: String?, members: ArrayList<Operate>) {
            var intent = Intent(context, AddMemberActivity::class.java);
            intent.putExtra(Constant.TAG_MEMBER, Constant.TAG_UPDATE)
            intent.putExtra(Constant.REQUIREID, requireId)
            intent.putParcelableArrayListExtra(Constant.MEMBERS, members)
            context.startActivity(intent)
        }
        /**
         * Add mode: starts only when context is an Activity, otherwise it does nothing; the picks
         * come back under request code REQ_TEAMMEMBER.
         */
        fun launchForResult(context: Context, members: ArrayList<Operate>) {
            if (context is Activity) {
                var intent = Intent(context, AddMemberActivity::class.java);
                intent.putExtra(Constant.TAG_MEMBER, Constant.TAG_ADD)
                intent.putParcelableArrayListExtra(Constant.MEMBERS, members)
                context.startActivityForResult(intent, Constant.REQ_TEAMMEMBER)
            }
        }

    }

    var toolBarOptions: ToolBarOptions? = null
    var requireId: String? = null
    var tag :Int = 0

    var mList: ArrayList<Operate> = arrayListOf()
    var searchKey: String? = null
    /**
     * Next page to request: a refresh resets it to 1 and each successful load adds one.
     */
    var page = 1
    var pageSize = 10
    var loadHelperView: LoadHelperView? = null
    var mAdapter: AddMemberAdapter? = null
    var presenter: TeamOpPresenter? = null
    var servsId:String ?=null
    override fun initArguments(savedInstanceState: Bundle?) {

    }
    /**
     * lastList holds the members passed in, and ids holds their op_ids; both are handed to the
     * adapter, so changes show on both sides.
     */
    var lastList = ArrayList<Operate>()
    var ids= ArrayList<String>()
    override fun initViews(savedInstanceState: Bundle?) {
        toolBarOptions = ToolBarOptions()
        toolBarOptions!!.titleId = R.string.add_member
        toolBarOptions!!.rightTxt = String.format(getString(R.string.confirm_num), "0")
        toolBarOptions!!.rightTextColor = resources.getColor(R.color.color_righttext)
        setToolBar(toolBarOptions)

        presenter = TeamOpPresenter(this)
        UserManager.getUser()?.let {
            servsId = it.servs_id
        }
        tag = intent.getIntExtra(Constant.TAG_MEMBER, 0)
        lastList = intent.getParcelableArrayListExtra(Constant.MEMBERS)
        for (operate in lastList) {
            // Every passed member needs an op_id, or this throws.
            ids.add(operate.op_id!!)
        }
        requireId = intent.getStringExtra(Constant.REQUIREID)
        loadHelperView = LoadHelperView(this)
        loadHelperView!!.loadEmptyOperate()
        var mSmartRefresh = findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)
        mSmartRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Starting again at page 1 makes listOpSuccess clear the old rows before adding
                // new ones.
                page = 1
                presenter?.listOp(page, pageSize, searchKey)
            }
        })

        mSmartRefresh.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {

                // page has already been advanced by the last successful load, so this fetches the
                // following page.
                presenter?.listOp(page, pageSize, searchKey)

            }
        })
        // Load-more stays off until listOpSuccess sees a full page of search results.
        mSmartRefresh.setEnableLoadmore(false)
        mSmartRefresh.autoRefresh()
        val recyclerView = findViewById<RecyclerView>(R.id.mMemberLv)
        // The adapter gets the same mList, lastList and ids instances, not copies made here.
        val adapter = AddMemberAdapter(recyclerView, mList,lastList,R.layout.item_member,ids)
        adapter.addOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Operate> {
            override fun onItemClick(view: View?, operate: Operate?, position: Int) {
                adapter.onItemClick(position)
            }
        })
        mAdapter = adapter
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(0))

        val rightTv = findViewById<TextView>(toolBarOptions?.rightViewId!!)
        rightTv.setOnNoDoubleClickListener {
            val adapter = mAdapter
            val chooseMembers = adapter!!.getChooseMembers()
            // For picks with op_ids a and b this yields "a,b"; an empty selection yields an empty
            // string, so the history call is skipped.
            val memberIds = chooseMembers.map { it.op_id!! }.joinToString(",")
            if (!TextUtils.isEmpty(memberIds)) {
                presenter?.addMembHis(memberIds)
            }

            // Add mode sends only the history call to the server and hands the picks back; update
            // mode stays open until updateRM answers.
            if(tag==Constant.TAG_ADD){
                setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(Constant.MEMBERS, chooseMembers))
                finish()
            }else if(tag==Constant.TAG_UPDATE){
                //修改团队成员
                presenter?.updateRM(requireId,memberIds)
            }

        }

        // 特殊字符过滤
        val editText = findViewById<EditText>(R.id.mSearch)
        editText.filters = arrayOf(InputFilterUtils.getSpecialFilter(), InputFilter.LengthFilter(20))

        findViewById<EditText>(R.id.mSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This reloads only when the box is cleared, resetting searchKey to empty; typing
                // text starts no search, which is left to onSearch.
                if (TextUtils.isEmpty(s!!.toString())) {
                    searchKey = s!!.toString()
                    findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).autoRefresh()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

    }

    /**
     * Shows the number of chosen members in the toolbar's confirm text.
     */
    fun updateRight(count: Int) {
        val rightTv = findViewById<TextView>(toolBarOptions?.rightViewId!!)
        rightTv.text = String.format(getString(R.string.confirm_num), count.toString())
    }

    /**
     * Ignores rapid repeat clicks and refuses an empty key; otherwise it stores the key and
     * refreshes from page 1.
     */
    fun onSearch(view: View) {
        if (LimitClick.isFrequentClick(view)) {
            return;
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.mSearch).text)) {
            ToastUtil.showShort(R.string.input_search_key)
            return
        }
        searchKey = findViewById<EditText>(R.id.mSearch).text.toString()
        findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).autoRefresh()

    }

    /**
     * True when any entry in lastList has the same op_id as operate.
     */
    fun contains(operate: Operate): Boolean {
        var collect = lastList.filter { it.op_id?.equals(operate.op_id)!! }.toList()
        if(collect.size>0){
            return true
        }else{
            return false
        }
    }

    /**
     * On page 1 with no search key, the preselected members come first and server rows already
     * among them are dropped; e.g. lastList [A] and server [A, B] give [A, B]. Other pages and
     * searches append the server rows as they are.
     */
    override fun listOpSuccess(list: ArrayList<Operate>, searchKey: String?) {
        if (page == 1) {
            mList.clear()
        }
        if(page == 1 &&TextUtils.isEmpty(searchKey)){
            mList.addAll(lastList)
            var filter = list.filter { !contains(it) }.toList()
            mList.addAll(filter)
        }else{
            mList.addAll(list)
        }
        // Advanced only on success, so a failed load retries the same page.
        page++
        val ids = mAdapter!!.ids;
        val map = hashMapOf<Int, Boolean>();
        // Rebuilds the checked state for every row from the adapter's ids, keyed by position,
        // because rows may have shifted.
        for (i in 0..mList.size - 1) {
            map.put(i,ids.contains(mList.get(i).op_id))
        }
        // Swaps the refresh layout's content between the list and the empty view.
        if (mList.size > 0) {
            //显示列表
            findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).setRefreshContent(findViewById<RecyclerView>(R.id.mMemberLv))
        } else {
            //显示空页面
            findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).setRefreshContent(loadHelperView)
        }
        stopLoad()
        if (null != mAdapter) {
            mAdapter!!.updateMap(map)
            // The adapter's ids size is the count of chosen members shown in the toolbar.
            updateRight(ids.size)

            mAdapter!!.notifyDataSetChanged()
        }
        // Compares the raw server page with pageSize; the history (no search key) is not paged.
        findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).setEnableLoadmore(if (list.size == pageSize && !TextUtils.isEmpty(searchKey)) true else false)

    }

    /**
     * Ends both indicators, since the same callback serves refresh and load-more.
     */
    fun stopLoad() {
        findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).finishRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).finishLoadmore(true)
    }

    /**
     * Leaves page and the list unchanged, so pulling again repeats the same request.
     */
    override fun listOpFail() {
        stopLoad()
        ToastUtil.showShort(R.string.get_flyer_list_failed)
    }

    override fun updateRMSuccess() {
        ToastUtil.showShort(R.string.update_team_member_success)
        // Other screens listening for "updateMember" can reload the team.
        EventBus.getDefault().post(CommonEvent("updateMember"))
        finish()
    }

    /**
     * With a null message nothing is shown and the screen stays open.
     */
    override fun updateRMFail(msg: String?) {
        if(null !=msg){
            ConfirmDialog.newBuilder(this).setMessage(
                    LocalUtil.getRequirementFaildReason(this, msg)).build().show()
        }
    }

}
