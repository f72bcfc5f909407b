/*
 * Single-field editor screen for one service-contract attribute, chosen by the ContractType and
 * current value in the launching Intent. initArguments reads both and builds the presenter, and
 * initViews depends on them being set. The presenter supplies the title and hint through the
 * showTitle and showHint callbacks, while the activity itself sets the unit label, visibility and
 * input filters for each type. On back, amounts and areas are normalized, and the value is
 * returned with its type as RESULT_OK.
 */
package com.galronix.app.crm.servicecontract.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View

import com.galronix.app.crm.servicecontract.Constant
import com.galronix.app.crm.servicecontract.NumUtil
import com.galronix.app.crm.servicecontract.R
import com.galronix.app.crm.servicecontract.enums.ContractType
import com.galronix.app.crm.servicecontract.presenter.ServiceContractEditPresenter
import com.galronix.app.crm.servicecontract.view.ServiceContractEditView
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.config.ToolBarOptions
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.lib.common.utils.ToastUtil
import com.galronix.app.lib.ui.InputFilterUtils

import kotlinx.android.synthetic.main.activity_service_contract_edit.*

import java.math.BigDecimal

/**
 * 服务合同 信息编辑页
 */

@Suppress("DEPRECATION")
class ServiceContractEditActivity : BaseActivity<BasePresenter>(), ServiceContractEditView {

    lateinit var presenter: ServiceContractEditPresenter
    lateinit var edittype: ContractType
    lateinit var editResult: String

    override fun initArguments(savedInstanceState: Bundle?) {
        // The cast throws if the extra is absent or not a ContractType; every later branch keys
        // off this value.
        edittype = intent.getSerializableExtra(Constant.editType) as ContractType
        editResult = intent.getStringExtra(Constant.EDITRESULT)
        presenter = ServiceContractEditPresenter(this, edittype)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        presenter.setTitle()
        // An empty incoming value shows the hint; otherwise the value is prefilled for editing.
        if (TextUtils.isEmpty(editResult)) {
            presenter.setHint()
        } else {
            et_content.setText(editResult)
        }
        // The localized "optional" placeholder counts as no value, so it is cleared and the hint
        // shown, and the placeholder is never returned as data.
        if (getString(R.string.optional) == editResult) {
            et_content.setText("")
            presenter.setHint()
        }
        // Puts the cursor after any prefilled text.
        et_content.setSelection(et_content.text.length)
        // Contact number, contact name and work address hide the unit; among the shown ones, only
        // WORK_AREA and PRE_PAY_MONEY get a label set below.
        tv_unit.visibility = setVisible()
        if (edittype == ContractType.CONTRACT_NUM) {
            tip.visibility = View.VISIBLE
        }
        when (edittype) {
            ContractType.WORK_AREA -> {
                tv_unit.setText(R.string.mu)
            }
            ContractType.PRE_PAY_MONEY -> {
                tv_unit.setText(R.string.yuan)
            }
            else -> {
            }
        }
        setInputLimit()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_service_contract_edit
    }

    /**
     * Receives a string resource id and replaces the toolbar with options that carry only this
     * title.
     */
    override fun showTitle(title: Int) {
        val options = ToolBarOptions()
        options.titleString = getString(title)
        setToolBar(options)
    }

    override fun showHint(hint: Int) {
        et_content.setHint(getString(hint))
    }

    fun setVisible(): Int {
        return when (edittype) {
            ContractType.LINKNUM, ContractType.LINKNAME, ContractType.WORK_ADDRESS -> View.GONE
            else -> {
                View.VISIBLE
            }
        }
    }

    /**
     * Assigning filters replaces any earlier ones, and types not listed here keep the layout's
     * defaults. Lengths: contract number 18, contact name 50, phone 11, area and amount 11,
     * address 100, remark 500.
     */
    fun setInputLimit() {
        when (edittype) {//输入框输入限制
            ContractType.CONTRACT_NUM -> {//合同编号,限制输入字符的长度和输入限制
                et_content.filters = arrayOf(InputFilterUtils.forbidspaceLine(), InputFilter.LengthFilter(18), AndroidUtil.emojiFilter(this@ServiceContractEditActivity))
            }
            ContractType.LINKNAME -> {//联系人,限制输入字符的长度和输入限制
                et_content.filters = arrayOf(InputFilterUtils.forbidspaceLine(), InputFilter.LengthFilter(50), AndroidUtil.emojiFilter(this@ServiceContractEditActivity))
            }
            ContractType.LINKNUM -> {//联系人电话,限制输入字符的长度和输入限制
                et_content.filters = arrayOf(InputFilterUtils.forbidspaceLine(), InputFilter.LengthFilter(11), AndroidUtil.emojiFilter(this@ServiceContractEditActivity))
                et_content.inputType = InputType.TYPE_CLASS_PHONE
            }
            ContractType.WORK_AREA, ContractType.PRE_PAY_MONEY -> {//工作面积/预付金额,限制输入字符的长度和输入限制
                et_content.filters = arrayOf(InputFilter.LengthFilter(11), InputFilterUtils.getMDecimalNumber(2), AndroidUtil.emojiFilter(this@ServiceContractEditActivity))
                // Numeric keyboard that also allows a decimal point.
                et_content.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            ContractType.WORK_ADDRESS -> {//工作地址,限制输入字符的长度和输入限制
                et_content.filters = arrayOf(InputFilter.LengthFilter(100), AndroidUtil.emojiFilter(this@ServiceContractEditActivity))
            }
            ContractType.REMARK -> {//备注,限制输入字符的长度和输入限制
                et_content.filters = arrayOf(InputFilter.LengthFilter(500), AndroidUtil.emojiFilter(this@ServiceContractEditActivity))
            }
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        // Trimmed text; an empty result skips normalization and is returned as an empty string.
        var result = et_content.text.toString().trim()
        if (!TextUtils.isEmpty(result)) {
            when (edittype) {
                ContractType.WORK_AREA, ContractType.PRE_PAY_MONEY -> {
                    try {
                        result = NumUtil.getPrettyNumber(result)
                        // Only area rejects zero; a prepaid amount of zero passes and becomes
                        // "0.00".
                        if (edittype == ContractType.WORK_AREA && "0" == result) {
                            ToastUtil.showShort(R.string.area_illegal) //当用户输入的工作面积只包含 "点“、”0“符号时，提示"请输入规范、合理的工作面积"。"
                            return
                        }
                        // Rounds half-up to two places, for example "12.345" to "12.35" and "5" to
                        // "5.00". toPlainString keeps the result out of exponent notation.
                        result = BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                else -> {}
            }
        }

        val intent = Intent()
        // The type goes back with the value so the caller can tell which field was edited.
        intent.putExtra(Constant.editType, edittype)
        intent.putExtra(Constant.EDITRESULT, result)
        setResult(Activity.RESULT_OK, intent)
        finish()
        super.onBackPressed()
    }
}
