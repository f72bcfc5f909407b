/*
 * Holds a task count and a task area, both as strings starting empty.
 */
package com.galronix.app.crm.taskdispatch.bean

class StatisticBean {
    var task_count=""
    var task_area=""
}
