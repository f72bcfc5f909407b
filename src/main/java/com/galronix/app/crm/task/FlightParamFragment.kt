/*
 * Shows a task's UAV parameters in a four-column grid, along with the UAV name, leg range and a
 * flight status label. initView reads the state string that newInstance stored in the arguments.
 * It also builds the grid from a default TaskDetail. updatePanel later takes a real TaskDetail,
 * refills the list given to the adapter, notifies the adapter and refreshes the labels.
 * updatePanel must run after initView, because it uses the lateinit views and list that initView
 * sets.
 */
package com.galronix.app.crm.task

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.galronix.app.crm.R
import com.galronix.app.crm.task.adapter.FlightParamAdapter
import com.galronix.app.lib.common.base.BaseFragment
import com.galronix.app.lib.common.bean.TaskDetail
import com.galronix.app.lib.common.bean.UavParameter

class FlightParamFragment : BaseFragment() {
    override fun getContentViewId(): Int = R.layout.fragment_flight_param

    lateinit var mParamenterAdapter: FlightParamAdapter
    lateinit var mParamenterList: ArrayList<UavParameter>
    var mStatusValue: TextView? = null
    lateinit var layoutManager: GridLayoutManager
    var state: String? = null
    lateinit var mRvParameter: RecyclerView
    lateinit var mUavName: TextView
    lateinit var mLegName: TextView

    var mTaskDetail: TaskDetail = TaskDetail()

    override fun initView(savedInstanceState: Bundle?) {
        val bundle = arguments
        // Null when the fragment was made without newInstance or with a null state; updatePanel
        // then leaves the status label unchanged.
        state = bundle?.getString("state")
        mRvParameter = findViewById(R.id.recyclerView)
        mUavName = findViewById(R.id.uavName)
        mLegName = findViewById(R.id.legName)
        mStatusValue = findViewById(R.id.statusValue)

        mRvParameter.layoutManager = GridLayoutManager(mRvParameter.context, 4)
        // Seeded from the default TaskDetail so the adapter has a list before any real task
        // arrives.
        mParamenterList = StaticDataSource.getUavFinishParameterList(mTaskDetail)
        mParamenterAdapter = FlightParamAdapter(mRvParameter, mParamenterList, R.layout.item_flight_param)
        mRvParameter.adapter = mParamenterAdapter
    }

    fun updatePanel(taskDetail: TaskDetail) {
        mTaskDetail = taskDetail
        // update uav parameter
        mParamenterList.clear()
        mParamenterList.addAll(StaticDataSource.getUavFinishParameterList(mTaskDetail))
        mParamenterAdapter.notifyDataSetChanged()
        // update uav name and leg range
        mUavName.text = taskDetail.uav_name
        val legRange = getString(R.string.leg_range)
        // The leg_range string is a format pattern filled with leg_num.
        mLegName.text = String.format(legRange, taskDetail.leg_num)
        // update flight status
        if (state != null) {
            // Only "E" and "F" set the label; any other state keeps its current text.
            when (state) {
                "E" -> mStatusValue?.text = context?.resources?.getString(R.string.excuting)
                "F" -> mStatusValue?.text = context?.resources?.getString(R.string.finished)
            }
        }
    }

    companion object {
        fun newInstance(state: String?): FlightParamFragment {
            val flightParamFragment = FlightParamFragment()
            val bundle = Bundle()
            bundle.putString("state", state)
            flightParamFragment.arguments = bundle
            return flightParamFragment
        }
    }

}
