/*
 * Opens screens for any caller: each method builds an explicit Intent for one activity and starts
 * it from the given Context. Only launchNotice is @JvmStatic; Java callers reach the others
 * through Launcher.INSTANCE.
 */
package com.galronix.app.crm

import android.content.Context
import android.content.Intent
import com.galronix.app.crm.contract.ContractDetailActivity
import com.galronix.app.crm.demanddispatch.ui.DemandDispatchActivity
import com.galronix.app.crm.message.MessageActivity
import com.galronix.app.crm.taskdispatch.ui.TaskDispatchActivity
import kotlin.jvm.JvmStatic

object Launcher {
    /**
     * 启动消息中心
     */
    @JvmStatic
    fun launchNotice(context: Context) {
        context.startActivity(Intent(context, MessageActivity::class.java))
    }

    /**
     * 启动合同详情页面
     */
    fun launchContractDetail(context: Context, contractId: Int) {
        val intent = Intent(context, ContractDetailActivity::class.java)
        // The ID goes in as an Int under Constant.CONTRACTID, so the detail screen must read it as
        // an int extra.
        intent.putExtra(Constant.CONTRACTID, contractId)
        context.startActivity(intent)
    }

    /**
     * 启动新需求派遣提示
     */
    fun launchDemandDispatch(context: Context) {
        context.startActivity(Intent(context, DemandDispatchActivity::class.java))
    }

    /**
     * 启动新任务派遣提示
     */
    fun launchTaskDispatch(context: Context) {
        context.startActivity(Intent(context, TaskDispatchActivity::class.java))
    }
}
