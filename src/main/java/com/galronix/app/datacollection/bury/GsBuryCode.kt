/*
 * Lists Gs event codes as lowercase snake_case strings. They run from task list filtering, sorting
 * and search to flight actions such as hover, force landing and route planning.
 */
package com.galronix.app.datacollection.bury

object GsBuryCode {
    val LOGIN = "login"
    val LOGINOUT = "logout"
    val MY_TASK = "my_task"
    val MY_TASK_FILTER = "my_task_filter"
    val MY_TASK_SORT = "my_task_sort"
    val MY_TASK_SEARCH = "my_task_search"
    val UPLOAD_LOG = "upload_log"
    val PATH_FILTER = "path_filter"
    val CLEAN = "clean"
    val SEND_MISSION = "send_mission"
    val SPRAY = "spray"
    val MATCH = "match"
    /**
     * GOBACK holds go_back, with the underscore that the name lacks.
     */
    val GOBACK = "go_back"
    val HOVER = "hover"
    val FORCE_LANDING = "force_landing"
    val NIGHT_MODE = "night_mode"
    val SWEEP = "sweep"
    val ROUTE_PLAN = "route_plan"
    val FINE_TUNE = "fine_tune"

}
