/*
 * Edits one contract field (amount, card details or work count), chosen by the ContractType sent
 * in the intent, together with a sub-type number and the starting text. initViews reads these
 * extras into the fields, then sets up the toolbar title, labels and input filters. A dialog lets
 * the user switch the sub-type. On back, the text is checked and normalised for that field and
 * returned to the caller with setResult before the screen closes. Every method switches on
 * mContractType, so it must be assigned before any of them runs.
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
import com.galronix.app.crm.servicecontract.bean.TypeBean
import com.galronix.app.crm.servicecontract.enums.ContractType
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.common.config.ToolBarOptions
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.lib.common.utils.ToastUtil
import com.galronix.app.lib.ui.InputFilterUtils

import kotlinx.android.synthetic.main.activity_info_enter.*

import java.math.BigDecimal
import java.math.RoundingMode

class InfoEnterActivity : BaseActivity<BasePresenter>() {

    /**
     * Selected sub-type. It is replaced by 1 in initViews when the caller sent none, changed by
     * the dialog, and returned in the result.
     */
    var type = Constant.TYPE_NONE
    var editResult = ""
    /**
     * Assigned first thing in initViews; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContractType: ContractType

    override fun getContentViewId(): Int = R.layout.activity_info_enter

    override fun initArguments(savedInstanceState: Bundle?) = Unit

    override fun initViews(savedInstanceState: Bundle?) {
        // The caller must put a ContractType under Constant.editType; the non-null cast throws if
        // the extra is absent.
        mContractType = intent.getSerializableExtra(Constant.editType) as ContractType
        type = intent.getIntExtra(Constant.TYPE, Constant.TYPE_NONE)
        editResult = intent.getStringExtra(Constant.EDITRESULT)
        if (type == Constant.TYPE_NONE) {
            type = 1
        }
        setTitle()
        setAttribute()
        content.setText(editResult)
        // Puts the cursor after the prefilled text, e.g. at index 4 for "12.5".
        content.setSelection(content.text.toString().length)
        typeLayout.setOnClickListener {
            TypeChooseDialog(this, mContractType, type, object : ItemClickListener<TypeBean> {
                override fun onItemClick(info: TypeBean) {
                    // Choosing the current sub-type again does nothing. A different one refreshes
                    // the labels and clears the text, because the old value was entered for the
                    // other sub-type.
                    if (type != info.mType) {
                        type = info.mType
                        setType()
                        content.setText("")
                    }
                }
            }).show()
        }
    }

    /**
     * Replaces the whole filter array for each field. Amounts take decimals with at most 2 places
     * and 11 characters. Card text takes no spaces and up to 18 characters. Work count takes
     * digits only, at most 2, so 0 to 99. Other types keep the default input.
     */
    fun setInputType() {
        when (mContractType) {
            ContractType.CONTRACT_MONEY -> {
                classfiy.text = getString(R.string.price_type)
                content.apply {
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    filters = arrayOf(InputFilterUtils.getMDecimalNumber(2), InputFilter.LengthFilter(11), AndroidUtil.emojiFilter(this@InfoEnterActivity))
                }
            }
            ContractType.CARDINFO -> {
                classfiy.text = getString(R.string.card_type)
                content.filters = arrayOf(InputFilterUtils.forbidspaceLine(),
                        InputFilter.LengthFilter(18),
                        AndroidUtil.emojiFilter(this))
            }
            ContractType.WORK_COUNT -> {
                content.inputType = InputType.TYPE_CLASS_NUMBER
                content.filters = arrayOf(InputFilter.LengthFilter(2),
                        AndroidUtil.emojiFilter(this))
            }
            else -> {
            }
        }
    }

    fun setTitle() {
        val option = ToolBarOptions()
        option.titleString = when (mContractType) {
            ContractType.CONTRACT_MONEY -> {
                getString(R.string.contract_money)
            }
            ContractType.CARDINFO -> {
                getString(R.string.card_info)
            }
            else -> {//选择工作量
                getString(R.string.work_count)
            }
        }
        setToolBar(option)
    }

    /**
     * Sets the field label, then setType fills the sub-type labels, then setInputType applies the
     * keyboard and filters.
     */
    fun setAttribute() {
        when (mContractType) {
            ContractType.CONTRACT_MONEY -> {
                classfiy.text = getString(R.string.price_type)
            }
            ContractType.CARDINFO -> {
                classfiy.text = getString(R.string.card_type)
            }
            ContractType.WORK_COUNT -> {
                classfiy.text = getString(R.string.work_type)
            }
            else -> {
            }
        }
        setType()
        setInputType()
    }

    override fun onBackPressed() {
        // Empty or blank text skips all checks and is returned as an empty string.
        var str = content.text.toString().trim()
        if (!TextUtils.isEmpty(str)) {
            when (mContractType) {
                ContractType.CONTRACT_MONEY -> {
                    // If prettifying throws, str keeps the raw trimmed text.
                    try {
                        str = NumUtil.getPrettyNumber(str)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A zero amount shows a toast and returns early, so the screen stays open and
                    // no result is set.
                    if ("0" == str) {
                        ToastUtil.showShort(R.string.contract_amount_invalid)
                        return
                    }
                    // Rounds half-up to two decimals, so "12.345" becomes "12.35" and "5" becomes
                    // "5.00".
                    str = BigDecimal(str).setScale(2, RoundingMode.HALF_UP).toPlainString()
                }
                ContractType.WORK_COUNT -> {
                    // Only the single-time sub-type is prettified. Other work sub-types keep the
                    // digits as typed.
                    if (type == Constant.TYPE_SINGLE_TIME) {
                        try {
                            str = NumUtil.getPrettyNumber(str)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // This is an exact string match, so it catches "0" but not "00" unless
                    // prettifying produced "0".
                    if ("0" == str) {
                        ToastUtil.showShort(R.string.not_start_work)
                        return
                    }
                }
                else -> {
                }
            }
        }
        // The result carries the ContractType, so a caller that opens this screen for several
        // fields can tell which one came back.
        val intent = Intent()
        intent.putExtra(Constant.editType, mContractType)
        intent.putExtra(Constant.EDITRESULT, str)
        intent.putExtra(Constant.TYPE, type)
        setResult(Activity.RESULT_OK, intent)
        finish()
        super.onBackPressed()
    }

    /**
     * Sets the input hint and sub-type text for the current type. A sub-type that matches no
     * branch leaves the labels unchanged. For work count, layout is shown only for the single-time
     * sub-type.
     */
    fun setType() {
        when (mContractType) {
            ContractType.CONTRACT_MONEY -> {
                if (type == Constant.TYPE_SIGNLE) {
                    input.text = String.format(getString(R.string.input_price), getString(R.string.unit))
                    typeValue.text = getString(R.string.unit_price)
                } else if (type == Constant.TYPE_TOTAL) {
                    input.text = String.format(getString(R.string.input_price), getString(R.string.yuan))
                    typeValue.text = getString(R.string.total_price)
                }
            }
            ContractType.CARDINFO -> {
                input.text = getString(R.string.card_num)
                if (type == Constant.TYPE_IDCARD) {
                    typeValue.text = getString(R.string.card)
                } else if (type == Constant.TYPE_ORGANIZE) {
                    typeValue.text = getString(R.string.organize)
                }
            }
            ContractType.WORK_COUNT -> {
                input.text = getString(R.string.input_count)
                if (type == Constant.TYPE_SINGLE_TIME) {
                    typeValue.text = getString(R.string.single)
                    layout.visibility = View.VISIBLE
                } else if (type == Constant.TYPE_YEAR) {
                    typeValue.text = getString(R.string.year)
                    layout.visibility = View.GONE
                }
            }
            else -> {
            }
        }
    }
}
