/*
 * Lets the user fill exactly one of two fields, et_card or et_organize, and hands the value back
 * to the caller on back. Each field's watcher shows that field's check icon and empties the other
 * field, whose watcher then hides its own icon. onBackPressed reports the filled text under
 * CARDINFO with TYPE_IDCARD or TYPE_ORGANIZE, or empty text with TYPE_NONE.
 */
package com.galronix.app.crm.servicecontract.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.galronix.app.crm.servicecontract.Constant
import com.galronix.app.crm.servicecontract.R
import com.galronix.app.crm.servicecontract.enums.ContractType
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.config.ToolBarOptions

class CredentialActivity : BaseActivity<BasePresenter>() {

  override fun initArguments(savedInstanceState: Bundle?) {
  }

  override fun getContentViewId() = R.layout.activity_credential

  override fun initViews(savedInstanceState: Bundle?) {
    val options = ToolBarOptions()
    options.titleId = R.string.card_info
    setToolBar(options)

    // Entering one character here shows choose1 and runs setText("") on et_organize. That second
    // watcher sees length 0 and only hides choose2, so no change bounces back.
    var card = findViewById(R.id.et_card) as EditText
    card.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {
        if (s.length > 0) {
          (findViewById(R.id.choose1) as ImageView).visibility = View.VISIBLE
          (findViewById(R.id.et_organize) as EditText).setText("")
        } else {
          (findViewById(R.id.choose1) as ImageView).visibility = View.GONE
        }
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

      }

    })

    var organize = findViewById(R.id.et_organize) as EditText
    organize.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {
        // This is the same rule in reverse: text here clears et_card, and its watcher then hides
        // choose1.
        if (s.length > 0) {
          (findViewById(R.id.choose2) as ImageView).visibility = View.VISIBLE
          (findViewById(R.id.et_card) as EditText).setText("")
        } else {
          (findViewById(R.id.choose2) as ImageView).visibility = View.GONE
        }
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

      }

    })
  }

  override fun onBackPressed() {
    var intent = Intent()
    intent.putExtra(Constant.editType, ContractType.CARDINFO)
    // et_card is checked first, though the watchers already leave at most one field filled.
    if (!TextUtils.isEmpty((findViewById(R.id.et_card) as EditText).text)) {
      intent.putExtra(Constant.EDITRESULT, (findViewById(R.id.et_card) as EditText).text.toString())
      intent.putExtra(Constant.TYPE, Constant.TYPE_IDCARD);
    } else if (!TextUtils.isEmpty((findViewById(R.id.et_organize) as EditText).text)) {
      intent.putExtra(Constant.EDITRESULT, (findViewById(R.id.et_organize) as EditText).text.toString())
      intent.putExtra(Constant.TYPE, Constant.TYPE_ORGANIZE);
    } else {
      // When both fields are empty, the result is still RESULT_OK, so an empty choice reaches the
      // caller as TYPE_NONE rather than as a cancel.
      intent.putExtra(Constant.EDITRESULT, "")
      intent.putExtra(Constant.TYPE, Constant.TYPE_NONE)
    }

    // setResult comes before finish so the result is delivered to the caller.
    setResult(Activity.RESULT_OK, intent)
    finish()

    super.onBackPressed()
  }
}
