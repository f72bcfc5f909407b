package com.galronix.app.crm.taskdispatch

object Constant {
    /**
     * 人员类型
     * 1、领队
     * 2、成员
     */
    var MEMBER = 0
    /**
     * Compared with StaffBean.is_leader() to choose the leader or member label.
     */
    var LEADER = 1


    /**
     * 任务类型
     * 1、待执行
     * 2、执行中
     */
    var WAIT_EXCUTING = 1
    var EXCUTING = 2

    var TYPE = "type"//列表类型
    var STAFFID = "staffId"//农服人员id
    var REQUIREMENTID = "requirementId"//需求id
    var FROM="from"
}
