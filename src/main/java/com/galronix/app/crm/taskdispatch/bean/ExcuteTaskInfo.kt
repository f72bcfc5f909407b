/*
 * Holds a list of Task entries plus total strings and an integer count.
 */
package com.galronix.app.crm.taskdispatch.bean

import java.util.ArrayList

class ExcuteTaskInfo {
    var task_list=ArrayList<Task>()
    var total_area=""
    var task_count=""
    var resultNum=0

}
