/*
 * Shows one contract's details as a vertical list. Once the activity is created, it reads
 * contractId from its arguments and asks ContractInfoPresenter for the detail. The result comes
 * back through updateContractDetail, which shows the reason line when one is given and binds the
 * mixed item list to a MultiTypeAdapter.
 */
package com.galronix.app.crm.contractmanagement.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galronix.app.crm.contractmanagement.R
import com.galronix.app.crm.contractmanagement.bean.ContractDetail
import com.galronix.app.crm.contractmanagement.bean.DemandTaskBean
import com.galronix.app.crm.contractmanagement.binder.ContractItem
import com.galronix.app.crm.contractmanagement.binder.ContractItemBinder
import com.galronix.app.crm.contractmanagement.binder.ContractItemPhotosBinder
import com.galronix.app.crm.contractmanagement.binder.ContractPhotosItem
import com.galronix.app.crm.contractmanagement.presenter.ContractInfoPresenter
import com.galronix.app.crm.contractmanagement.view.ContractInfoView
import kotlinx.android.synthetic.main.fragment_contractinfo.*
import me.drakeet.multitype.MultiTypeAdapter

class ContractInfoFragment : Fragment(), ContractInfoView {
    /**
     * This view does not show demand task results, so this callback does nothing.
     */
    override fun updateDemandList(list: ArrayList<DemandTaskBean>, resultNum: Int) {

    }

    var mContractDetail: ContractDetail? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contractinfo, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (this.arguments != null) {
            // Without arguments, contractId stays empty and the request below is still made with
            // it.
            contractId = this.arguments!!.getString("contractId")
        }
        presenter.getContractDetail(contractId)
        super.onActivityCreated(savedInstanceState)
    }


    var presenter = ContractInfoPresenter(this)
    var adapter = MultiTypeAdapter()
    var contractId = ""
    override fun updateContractDetail(list: ArrayList<Any>, reason: String?, contractDetail: ContractDetail) {
        // An empty or null reason leaves tvReason's visibility untouched.
        if (!TextUtils.isEmpty(reason)) {
            tvReason.visibility = View.VISIBLE
            tvReason.text = String.format(getString(R.string.cause), reason)
        }
        mContractDetail = contractDetail
        // Both binders are registered so the list can hold ContractItem and ContractPhotosItem
        // entries side by side. The fragment must be attached to an activity here, or the non-null
        // assertion throws.
        adapter.register(ContractItem::class.java, ContractItemBinder(activity!!))
        adapter.register(ContractPhotosItem::class.java, ContractItemPhotosBinder(activity!!))
        adapter.items = list
        recycleview_contractinfo.adapter = adapter
        recycleview_contractinfo.layoutManager = LinearLayoutManager(activity)
        adapter.notifyDataSetChanged()


    }
}
