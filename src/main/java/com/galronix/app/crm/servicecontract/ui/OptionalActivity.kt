/*
 * An edit screen that lists the options an OptionalModel builds for the ContractType passed in by
 * the caller, pre-filled with the caller's earlier result and type. initArguments must run before
 * initViews, because initViews reads the model, result and type it sets. The list is created in
 * initViews and shared with the adapter. On back press the list is read only after adapter.fill()
 * runs, and the first entry with content becomes the returned result.
 */
package com.galronix.app.crm.servicecontract.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.galronix.app.crm.servicecontract.Constant
import com.galronix.app.crm.servicecontract.Constant.EDITRESULT
import com.galronix.app.crm.servicecontract.Constant.TYPE
import com.galronix.app.crm.servicecontract.Constant.TYPE_NONE
import com.galronix.app.crm.servicecontract.Constant.editType
import com.galronix.app.crm.servicecontract.R
import com.galronix.app.crm.servicecontract.bean.OptionalBean
import com.galronix.app.crm.servicecontract.binder.OptionalAdapter
import com.galronix.app.crm.servicecontract.enums.ContractType
import com.galronix.app.crm.servicecontract.model.OptionalModel
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.config.ToolBarOptions
import kotlinx.android.synthetic.main.activity_optional.*

class OptionalActivity : BaseActivity<BasePresenter>() {


    // Stays TYPE_NONE when the launching intent carries no TYPE extra.
    var type = TYPE_NONE
    lateinit var result: String

    lateinit var model: OptionalModel

    lateinit var edittype: ContractType


    override fun initArguments(savedInstanceState: Bundle?) {
        // The launching intent must carry a ContractType under editType, because this cast has no
        // fallback.
        edittype = intent.getSerializableExtra(Constant.editType) as ContractType
        result = intent.getStringExtra(EDITRESULT)
        type = intent.getIntExtra(TYPE, TYPE_NONE)
        model = OptionalModel(edittype)
    }

    override fun getContentViewId(): Int = R.layout.activity_optional
    fun showTitle(title: Int) {
        setToolBar(ToolBarOptions().apply { titleId = title })
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(editType, edittype)
        adapter.fill()
        // Only the first entry with content is returned. If the second and third entries both have
        // content, only the second one is sent back.
        val tmp = list.filter { !TextUtils.isEmpty(it.mContent) }
        if (tmp.isEmpty()) {
            intent.putExtra(EDITRESULT, "")
            intent.putExtra(TYPE, TYPE_NONE)
        } else {
            // The returned type comes from the model, looked up by the entry's title, not from the
            // type field received at launch.
            val type = model.getType(tmp[0].mTitle)
            intent.putExtra(TYPE, type)
            intent.putExtra(EDITRESULT, tmp[0].mContent)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
        super.onBackPressed()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        showTitle(model.getTitle())
        // The same list instance is handed to the adapter and read again in onBackPressed.
        list = model.getList(result, type)
        adapter = OptionalAdapter(recyclerview, list, R.layout.item_optional)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter
    }

    // Both are assigned in initViews, and onBackPressed depends on that having happened.
    lateinit var adapter: OptionalAdapter
    lateinit var list: ArrayList<OptionalBean>
}
