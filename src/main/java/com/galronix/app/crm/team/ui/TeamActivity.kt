/*
 * Shows team requirements in two tabs and lets the user create one through a dialog. The toolbar
 * action builds a CreateNeedDialog, and its callbacks fetch crops, pick members or a date, or
 * validate and send the new requirement through TeamPresenter. Results come back through the
 * TeamView callbacks and onActivityResult, and each one writes into the dialog that is currently
 * held. The dialog is hidden while the date picker is open and shown again when the picker is
 * cancelled or a valid date is chosen.
 */
package com.galronix.app.crm.team.ui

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
import com.galronix.app.crm.R
import com.galronix.app.crm.task.adapter.TaskManagerFragAdapter
import com.galronix.app.crm.team.presenter.TeamPresenter
import com.galronix.app.crm.team.view.TeamView
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.bean.Crop
import com.galronix.app.lib.common.config.ToolBarOptions
import com.galronix.app.lib.common.utils.ToastUtil
import com.galronix.app.lib.ui.dialog.BaseDialog
import com.galronix.app.lib.ui.dialog.CreateNeedDialog
import com.galronix.app.lib.ui.dialog.Operate
import com.galronix.app.lib.ui.dialog.SingleCheckDialog
import com.galronix.app.util.extensions.setOnNoDoubleClickListener
import com.galronix.app.wheelview.TimePickerView
import com.galronix.app.wheelview.WheelTime
import kotlinx.android.synthetic.main.activity_team.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Team work: executing and finished team requirements in two tabs; the toolbar action creates a
 * team requirement with its members.
 */
class TeamActivity : BaseActivity<BasePresenter>(), TeamView {

    /**
     * Created in initViews; the nullable calls in the dialog callbacks rely on that having
     * happened.
     */
    var presenter: TeamPresenter? = null
    /**
     * The pager's pages; index 0 is the executing list, which addTeamRequireSuccess refreshes.
     */
    var list = ArrayList<Fragment>()
    /**
     * The tab selected when the tabs are first added.
     */
    var currentItem = 0
    /**
     * Holds the dialog now shown, so that member, crop and date results arriving later can be
     * written into it.
     */
    var createNeedDialog: CreateNeedDialog? = null
    /**
     * Assigned in updateCropList before the confirm listener that reads it can run.
     */
    lateinit var singleCheckDialog: SingleCheckDialog

    override fun getContentViewId() = R.layout.activity_team

    override fun initArguments(savedInstanceState: Bundle?) {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val options = ToolBarOptions().apply {
            titleId = R.string.team_work
            rightId = R.string.add_demand
        }
        setToolBar(options)
        presenter = TeamPresenter(this)
        setPagers()
        // A new dialog is built on each tap, so inputs from a dialog that was dismissed are not
        // kept.
        findViewById<TextView>(options.rightViewId).setOnNoDoubleClickListener {
            createNeedDialog = CreateNeedDialog.newBuilder(this).setNeedTeam()
                .setOnAddClickListener { presenter?.getCropList() }
                .setOnTeamMemberClickListener { AddMemberActivity.launchForResult(this, createNeedDialog!!.members) }
                .setOnTimeChooseListener {
                    // The dialog is hidden while the picker is up; showTimePickView shows it again
                    // on cancel or on a valid date.
                    showTimePickView()
                    createNeedDialog?.dismiss()
                }
                .setOnSureCreateListener { name, crop, time, cName, cTel, members ->
                    if (TextUtils.isEmpty(name.trim()) || name.trim().contains(" ")) {
                        // A name that is empty after trimming, or one with a space inside it, is
                        // refused: "team A" is rejected.
                        ToastUtil.showShort(R.string.please_enter_requirements_name)
                    } else if (TextUtils.isEmpty(time.trim())) {
                        // A work time must be chosen before sending.
                        ToastUtil.showShort(R.string.please_select_work_time)
                    } else {
                        // Members are sent as their op_id values joined with commas, for example
                        // "3,7"; a member whose op_id is null makes this throw.
                        presenter?.addTeamRequirement(name.trim(), cName.trim(), cTel.trim(), crop.trim(),
                            members.joinToString(",") { it.op_id!! }, time)
                    }
                }.build()
            createNeedDialog?.show()
        }
    }

    fun setPagers() {
        val mTitles = resources.getStringArray(R.array.staffDetailTabs)
        for (i in mTitles.indices) {
            // The second argument selects the tab whose index equals currentItem.
            pagerTab.addTab(pagerTab.newTab().setText(mTitles[i]), i == currentItem)
        }
        // Each list page is given its status constant plus one.
        list.add(TeamListFragment.newInstance(Constant.EXCUTING + 1))
        list.add(TeamListFragment.newInstance(Constant.FINISHED + 1))
        // The limit equals the page count, so both lists stay loaded when the user switches tabs.
        viewpager.offscreenPageLimit = mTitles.size
        viewpager.adapter = TaskManagerFragAdapter(supportFragmentManager, list, mTitles.asList())
        // Links the tabs to the pager, so a swipe and a tab tap move together.
        pagerTab.setupWithViewPager(viewpager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from the member picker is handled; other results go to the base
        // class untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == Constant.REQ_TEAMMEMBER) {
            // The returned list replaces the dialog's members; no extra leaves the members as they
            // are.
            data?.getParcelableArrayListExtra<Operate>(Constant.MEMBERS)?.let { createNeedDialog?.setMembers(it) }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Called with the presenter's crop list after the dialog's add action.
     */
    override fun updateCropList(list: List<Crop>, totoal: Int) {
        if (list.isEmpty()) {
            // With no crops a toast is shown and no picker opens.
            ToastUtil.showShort(R.string.no_crop_selection)
            return
        }
        // Each crop becomes a menu entry with its id as a string and its sub_type as the text.
        val menuList = list.mapTo(ArrayList()) { SingleCheckDialog.Menu(it.id.toString(), it.sub_type) }
        singleCheckDialog = SingleCheckDialog.newBuilder(this).setMenuList(menuList).setOnConfirmClickListener(object : BaseDialog.OnConfirmClickListener {
            override fun onClick(dialog: Dialog, view: View?) {
                // Only the chosen crop's name is written into the dialog.
                createNeedDialog?.setCropName(singleCheckDialog.result.name)
            }
        }).build()
        singleCheckDialog.show()
    }

    /**
     * Opens a year-month-day picker for the requirement's work date.
     */
    fun showTimePickView() {
        val pvTime = TimePickerView(this, WheelTime.Type.YEAR_MONTH_DAY)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Years run from the current year Y to Y+1.
        pvTime.setRange(year, year + 1)
        pvTime.setTime(Date())
        pvTime.setCyclic(false)
        // The picker cannot be dismissed from outside, so it closes only through its cancel
        // listener or a valid date.
        pvTime.setCancelable(false)
        pvTime.setOnCancelListener(object : TimePickerView.OnCancelClickListener {
            override fun onCancelClick() {
                createNeedDialog?.show()
            }
        })
        pvTime.setOnTimeSelectListener(object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date) {
                // Days before today are refused; the picker stays open.
                val now = WheelTime.dateFormat.parse(SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date()))
                if (date.time - now.time < 0) {
                    // The toast puts today's date, as yyyy-MM-dd, into the error text.
                    Toast.makeText(this@TeamActivity, String.format(getString(com.galronix.app.wheelview.R.string.chose_time_error), SimpleDateFormat("yyyy-MM-dd").format(now)), Toast.LENGTH_SHORT).show()
                } else {
                    // The date is stored as yyyy-MM-dd, with no time part.
                    createNeedDialog?.setTime(SimpleDateFormat("yyyy-MM-dd").format(date))
                    createNeedDialog?.show()
                    // Dismissed only here; a refused date leaves the picker open.
                    pvTime.dismiss()
                }
            }
        })
        pvTime.show()
    }

    override fun addTeamRequireSuccess() {
        // After a successful create the dialog closes and the executing tab reloads.
        createNeedDialog?.dismiss()
        (list[0] as TeamListFragment).refreshUi()
    }

    override fun addTeamRequireFail() {
        // The dialog stays open with its input, so the user can send it again.
    }

    override fun onCreateRequirementSuccess() {
    }
}
