/*
 * Holds one task record as nullable strings: status, field name and id, creation and end times,
 * estimate_area and rate.
 */
package com.galronix.app.crm.team.bean

class TeamMemTask {
    /**
     * f_stat : 02
     * field_name :
     * create_at : 2018-10-13 09:17:14
     * end_at : 2018-10-13 09:17:23
     * estimate_area : 11.612517
     * field_id : 31
     */

    var f_stat: String? = null
    var field_name: String? = null
    var create_at: String? = null
    var end_at: String? = null
    var estimate_area: String? = null
    var field_id: String? = null
    /**
     * rate : 0
     */

    var rate: String? = null
}
