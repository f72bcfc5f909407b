/*
 * Integer requirement-state codes that DemandTaskAdapter compares against parsed item states.
 */
package com.galronix.app.crm.contractmanagement

// 需求状态
object Constant {
    var WAIT_DISPATCH_TEAM = 1
    var WAIT_DISPTAC_MEMBER = 2
    var EXCUTING = 3
    var FINISHED = 4
}
