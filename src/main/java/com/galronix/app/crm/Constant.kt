/*
 * Holds app-wide shared values: notice type codes, status codes, request codes and Intent extra
 * keys. READ_NOTICE_COUNT is the only mutable counter, and App.loginOff resets it to 0.
 */
package com.galronix.app.crm

object Constant {
    @JvmStatic
    var READ_NOTICE_COUNT = 0
    val AUDIT_INFORM_TYPE = 1//审核消息类
    val DEMAND_DISPATCH_TYPE = 2//新需求派遣通知
    val TASK_DISPATCH_TYPE = 3//任务派遣通知
    val CONTRACTID = "contractid"

    @JvmStatic
    var NOTICE_UPDATE_ACTION = "NOTICE_UPDATE_ACTION"

    val WAIT_AUDIT = 1
    val EXCUTING = 2
    val FINISHED = 3
    val WAIT_MODIFY = 4


    val REQ_CUSTOMER = 3
    val REQ_TEAMMEMBER = 4
    val MEMBERS = "members"
    val MEMBER_NAMES = "member_names"
    val MEMBER_IDS = "member_ids"
    val MEMBER_COUNT = "member_count"
    val TAG_MEMBER = "tag"
    val REQUIREID = "requireId"
    val TAG_ADD = 1
    val TAG_UPDATE = 2
}
