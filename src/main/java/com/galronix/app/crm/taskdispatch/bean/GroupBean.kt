/*
 * Groups Task entries under one completion date string with a count string.
 */
package com.galronix.app.crm.taskdispatch.bean

import java.util.ArrayList

class GroupBean {
    var complete_date=""
    var task_count=""
    var task_list=ArrayList<Task>()
}
