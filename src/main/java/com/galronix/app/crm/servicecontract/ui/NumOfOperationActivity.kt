/*
 * A counter screen where add and reduce buttons change the number in mCount, and a year button
 * picks a separate yearly mode. The choose5 and choose6 views work as a pair of indicators, and
 * only one is visible after any handled click. The visibility of choose6 is the only record of
 * which mode is selected. onBackPressed reads that flag and the count to return the mode and value
 * to the caller. initViews routes all four views to this activity's onClick.
 */
package com.galronix.app.crm.servicecontract.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.galronix.app.crm.servicecontract.Constant.EDITRESULT
import com.galronix.app.crm.servicecontract.Constant.TYPE
import com.galronix.app.crm.servicecontract.Constant.TYPE_NONE
import com.galronix.app.crm.servicecontract.Constant.TYPE_SINGLE_TIME
import com.galronix.app.crm.servicecontract.Constant.TYPE_YEAR
import com.galronix.app.crm.servicecontract.Constant.editType
import com.galronix.app.crm.servicecontract.R
import com.galronix.app.crm.servicecontract.enums.ContractType
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.config.ToolBarOptions
import kotlinx.android.synthetic.main.activity_work_count.*

class NumOfOperationActivity : BaseActivity<BasePresenter>(), View.OnClickListener {
    // The year branch shows choose6. Every other branch shows choose5 and hides choose6, which
    // switches back to count mode.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.year -> {
                this.choose5.visibility = View.INVISIBLE
                this.choose6.visibility = View.VISIBLE
            }
            R.id.add -> {
                // Add does nothing when the field is empty or negative. Otherwise "3" becomes "4"
                // and count mode is selected.
                if (TextUtils.isEmpty(mCount.text) || mCount.text.toString().toInt() < 0) {
                    return
                }
                this.mCount.setText("${mCount.text.toString().toInt() + 1}")
                this.choose5.visibility = View.VISIBLE
                this.choose6.visibility = View.INVISIBLE
            }
            R.id.reduce -> {
                // Reduce stops at zero. "1" becomes "0", but "0" returns early and leaves the
                // selected mode as it was.
                if (TextUtils.isEmpty(mCount.text) || mCount.text.toString().toInt() <= 0) {
                    return
                }
                this.mCount.setText("${mCount.text.toString().toInt() - 1}")
                this.choose5.visibility = View.VISIBLE
                this.choose6.visibility = View.INVISIBLE
            }
            // Tapping the count field selects count mode without changing the number.
            R.id.mCount -> {
                this.choose5.visibility = View.VISIBLE
                this.choose6.visibility = View.INVISIBLE
            }
        }
    }

    override fun initArguments(savedInstanceState: Bundle?) {
    }

    override fun getContentViewId(): Int = R.layout.activity_work_count

    override fun initViews(savedInstanceState: Bundle?) {
        setToolBar(ToolBarOptions().apply { titleId = R.string.work_count })
        this.year.setOnClickListener(this)
        this.add.setOnClickListener(this)
        this.reduce.setOnClickListener(this)
        this.mCount.setOnClickListener(this)
    }


    // Year mode takes priority over any typed count. Otherwise an empty or non-positive count
    // returns TYPE_NONE with an empty result, and a count such as "2" returns "2" with
    // TYPE_SINGLE_TIME.
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(editType, ContractType.WORK_COUNT)
        if (this.choose6.visibility == View.VISIBLE) {
            intent.putExtra(EDITRESULT, "")
            intent.putExtra(TYPE, TYPE_YEAR)
        } else if (TextUtils.isEmpty(mCount.text) || mCount.text.toString().toInt() <= 0) {
            intent.putExtra(EDITRESULT, "")
            intent.putExtra(TYPE, TYPE_NONE)
        } else {
            intent.putExtra(EDITRESULT, this.mCount.text.toString())
            intent.putExtra(TYPE, TYPE_SINGLE_TIME)
        }
        // The result is set before finish, so the caller receives it when this screen closes.
        setResult(Activity.RESULT_OK, intent)
        finish()
        super.onBackPressed()
    }
}
