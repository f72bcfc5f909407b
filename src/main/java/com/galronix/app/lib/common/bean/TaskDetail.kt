/*
 * Serializable task record; most fields are nullable strings, and work_time and leg_num are
 * integers starting at zero.
 */
package com.galronix.app.lib.common.bean

import java.io.Serializable
import java.util.ArrayList

class TaskDetail : Serializable {
    var task_code: String? = null
    var work_time: Int = 0
    var field_id: String? = null
    var field_name: String? = null
    var estimate_area: String? = null
    var uav_name: String? = null
    var height: String? = null
    var velocity: String? = null
    var flight_height: String? = null
    var flight_speed: String? = null
    var ch_type: String? = null
    var chemical_used: String? = null
    var flow_rate: String? = null
    var leg_num: Int = 0
    var barrier_path: String? = null
    var contact_name: String? = null
    var contact_tel: String? = null
    var distance: String? = null
    var border_data: String? = null
    var route_plan_data: String? = null
    /**
     * Typed as java.util.ArrayList, a Serializable list, so serializing the task also writes each
     * TrailPoint, which is Serializable too.
     */
    var flight_path: ArrayList<TrailPoint>? = null


}
