/*
 * Holds count and area strings plus a list of GroupBean date groups.
 */
package com.galronix.app.crm.taskdispatch.bean

import java.util.ArrayList

class FinishTaskInfo {
    var task_count=""
    var total_area=""
    var resultNum=""
    var date_list=ArrayList<GroupBean>()
}
