/*
 * Runs a screen with two tabs of requirement lists and a flow for creating a new requirement. The
 * toolbar's right button builds a CreateNeedDialog. Its callbacks send work to ShortcutPresenter
 * (the crop list and the create call), to a customer-picking activity, or to a date picker.
 * Results come back through onActivityResult, updateCropList and onCreateRequirementSuccess, which
 * all write into the same crateNeedDialog field. Each callback uses a null-safe call on it, so a
 * result that arrives before any dialog is built does nothing.
 */
package com.galronix.app.crm.shortcut.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.galronix.app.crm.Constant
import com.galronix.app.crm.shortcut.R
import com.galronix.app.crm.shortcut.adapter.ShortcutFragmentAdapter
import com.galronix.app.crm.shortcut.presenter.ShortcutPresenter
import com.galronix.app.crm.shortcut.view.ShortCutView
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.bean.Crop
import com.galronix.app.lib.common.config.AppConfig
import com.galronix.app.lib.common.config.ToolBarOptions
import com.galronix.app.lib.common.utils.Task
import com.galronix.app.lib.common.utils.ToastUtil
import com.galronix.app.lib.ui.dialog.BaseDialog
import com.galronix.app.lib.ui.dialog.CreateNeedDialog
import com.galronix.app.lib.ui.dialog.Operate
import com.galronix.app.lib.ui.dialog.SingleCheckDialog
import com.galronix.app.util.extensions.setOnNoDoubleClickListener
import com.galronix.app.wheelview.TimePickerView
import com.galronix.app.wheelview.WheelTime
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_shortcut.*

import java.text.SimpleDateFormat
import java.util.Calendar

class ShortcutActivity : BaseActivity<BasePresenter>(), ShortCutView {

    /**
     * Assigned in initViews; until then the presenter calls made through ?. are skipped.
     */
    var presenter: ShortcutPresenter? = null
    /**
     * Order matters: index 0 holds the "E" fragment, which onCreateRequirementSuccess refreshes.
     */
    var list = ArrayList<Fragment>()
    /**
     * Only read by setPagers to choose which tab starts out selected.
     */
    var currentItem = 0
    /**
     * Rebuilt on each toolbar click, so later callbacks always target the most recently built
     * dialog.
     */
    var crateNeedDialog: CreateNeedDialog? = null
    /**
     * Assigned in updateCropList before its confirm listener can read it.
     */
    lateinit var singleCheckDialog: SingleCheckDialog
    var task = Task()


    override fun initArguments(savedInstanceState: Bundle?) {

    }

    override fun getContentViewId(): Int = R.layout.activity_shortcut

    override fun initViews(savedInstanceState: Bundle?) {
        val options = ToolBarOptions().apply {
            titleId = R.string.shortcut
            rightId = R.string.add_demand
        }
        setToolBar(options)
        presenter = ShortcutPresenter(this)
        setPagers()
        // The view id comes from the options object after setToolBar has applied it.
        val rightView = findViewById<View>(options.rightViewId) as TextView
        rightView.setOnNoDoubleClickListener {
            MobclickAgent.onEvent(AppConfig.getApplication(), "createReq")

            // Returns early while task.isTask() is true; lock and release bracket the building and
            // showing of the dialog.
            if (task.isTask()) return@setOnNoDoubleClickListener

            task.lock()
            crateNeedDialog = CreateNeedDialog.newBuilder(this, true).setOnAddClickListener(object: CreateNeedDialog.OnAddClickListener{
                override fun onAdd() {
                    presenter?.getCropList()
                }
            }).setOnCustomerNameClickListener(object: CreateNeedDialog.OnCustomerNameClickListener{
                override fun onCustomerNameClick() {
                    val intent = Intent("com.galronix.app.crm.CUSTOMERMANAGER")
                    intent.putExtra("url", "GETCUSTOMER")
                    startActivityForResult(intent, Constant.REQ_CUSTOMER)
                }
            }).setOnSureCreateListener(object: CreateNeedDialog.OnSureCreateListener{
                override fun onSureCreate(demandName: String, cropName: String, time: String, customerName: String, customerPhone: String, members: ArrayList<Operate>) {
                    // The name is rejected when it is empty after trimming or has an inner space:
                    // "a b" fails, while " ab " passes and is sent as "ab".
                    if (TextUtils.isEmpty(demandName.trim()) || demandName.trim().contains(" ")) {
                        ToastUtil.showShort(R.string.please_enter_requirements_name)
                        return
                    }
                    if (TextUtils.isEmpty(time.trim())) {
                        ToastUtil.showShort(R.string.please_select_work_time)
                        return
                    }
                    // Unlike the other fields, time is passed untrimmed, in the yyyy-MM-dd form
                    // set by the picker.
                    presenter?.createRequirement(demandName.trim(), cropName.trim(), time, customerName.trim(), customerPhone.trim())
                }
            }).setOnTimeChooseListener(object: CreateNeedDialog.OnTimeChooseClickListener{
                override fun onTimeChoose() {
                    // The create dialog is hidden while the picker is open; the picker shows it
                    // again on cancel or on a valid choice.
                    showTimePickView()
                    crateNeedDialog?.dismiss()
                }
            }).build()

            crateNeedDialog?.show()
            task.release()
        }
    }

    fun setPagers() {

        val mTitles = resources.getStringArray(R.array.staffDetailTabs)
        // Only the tab whose index equals currentItem is added as selected.
        for (i in mTitles.indices) {
            if (i == currentItem) {
                pagerTab.addTab(pagerTab.newTab().setText(mTitles[i]), true)
            } else {
                pagerTab.addTab(pagerTab.newTab().setText(mTitles[i]))
            }
        }

        list.add(RequireListFragment.newInstance("E"))
        list.add(RequireListFragment.newInstance("F"))

        // Setting the limit to the tab count keeps every fragment alive when switching tabs.
        viewpager.offscreenPageLimit = mTitles.size
        viewpager.adapter = ShortcutFragmentAdapter(supportFragmentManager, list, mTitles.asList())
        pagerTab.setupWithViewPager(viewpager)

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == Constant.REQ_CUSTOMER) {
            // The extras are read only for a successful REQ_CUSTOMER result, and only the name and
            // phone reach the dialog.
            val id = data!!.getIntExtra("customerId", 0)
            val customerName = data.getStringExtra("customerName")
            val customerPhone = data.getStringExtra("contactTel")
            crateNeedDialog?.setCustomerInfo(customerName, customerPhone)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }



    override fun updateCropList(list: List<Crop>, totoal: Int) {
        val menuList: ArrayList<SingleCheckDialog.Menu> = arrayListOf()
        for (i in list.indices){
            // Each menu entry uses the crop id as a string key and sub_type as its label.
            menuList.add(SingleCheckDialog.Menu(list[i].id.toString(), list[i].sub_type))
        }
        // The check comes after the loop, so an empty list shows a toast and no dialog is built.
        if(list.size == 0) {
            ToastUtil.showShort(R.string.no_crop_selection)
            return
        }
        singleCheckDialog = SingleCheckDialog.newBuilder(instance).setMenuList(menuList).setOnConfirmClickListener(object: BaseDialog.OnConfirmClickListener {
            override fun onClick(dialog: Dialog, view: View?) {
                // The confirmed choice's name is copied into the open create dialog.
                crateNeedDialog?.setCropName(singleCheckDialog.result.name)
            }
        }).build()
        singleCheckDialog.show()
    }

    fun showTimePickView(){
        val pvTime = TimePickerView(this, WheelTime.Type.YEAR_MONTH_DAY)
        val selectedDate = Calendar.getInstance()
        // Selectable years run from the current year through the next one.
        pvTime.setRange(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.YEAR) + 1)
        pvTime.setTime(java.util.Date())
        pvTime.setCyclic(false)
        // The picker cannot be dismissed by outside touches, so it closes only through the cancel
        // listener or a valid selection.
        pvTime.setCancelable(false)
        pvTime.setOnCancelListener(object: TimePickerView.OnCancelClickListener{
            override fun onCancelClick() {
                crateNeedDialog?.show()
            }
        })

        //时间选择后回调
        pvTime.setOnTimeSelectListener(object: TimePickerView.OnTimeSelectListener{
            override fun onTimeSelect(date: java.util.Date) {
                // Formatting to minutes and parsing back drops the seconds, so "now" is the start
                // of the current minute.
                val now = WheelTime.dateFormat.parse(SimpleDateFormat("yyyy-MM-dd HH:mm").format(java.util.Date()))
                // A date before now gives a negative difference, such as picking yesterday. The
                // user then gets an error toast and the picker stays open.
                if (date.time - now.time < 0) {
                    Toast.makeText(this@ShortcutActivity, String.format(getString(com.galronix.app.wheelview.R.string.chose_time_error), SimpleDateFormat("yyyy-MM-dd").format(now)), Toast.LENGTH_SHORT).show()
                } else {
                    // Only the day is kept, even if the chosen date carries a time.
                    var str = SimpleDateFormat("yyyy-MM-dd").format(date)
                    crateNeedDialog?.setTime(str)
                    crateNeedDialog?.show()
                    pvTime.dismiss()
                }
            }
        })
        pvTime.show()
    }
    override fun onCreateRequirementSuccess() {
        // Only the first tab's list is refreshed after a successful create.
        crateNeedDialog?.dismiss()
        (list[0] as RequireListFragment).onRefresh()
    }
}
