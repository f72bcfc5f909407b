/*
 * Lists Survey event codes as lowercase snake_case strings. They cover requirement lists, sorting,
 * field creation, boundary and barrier point editing, and field divide, merge, rename, delete and
 * gift actions. The value upload_log also appears in GsBuryCode, and login, logout and modify_pwd
 * appear in CrmBuryCode.
 */
package com.galronix.app.datacollection.bury

object SurveyBuryCode{
    val LOGIN = "login"
    /**
     * LOGINOUT holds logout, the same value as the matching constant in the other two code
     * objects.
     */
    val LOGINOUT = "logout"
    val MODIFY_PWD = "modify_pwd"
    val MY_REQUIRE_LIST = "my_require_list"
    val ALL_UPLOAD = "all_upload"
    val FILTER = "filter"
    val SORT_BY_TIME = "sort_by_time"
    val SORT_BY_AREA = "sort_by_area"
    val SORT_BY_DISTANCE = "sort_by_distance"
    val CREATE_FIELD_LANDFORM = "create_field_landform"
    val CREATE_FIELD_CLASSIFY = "create_field_classify"
    val CREATE_FIELD_CROP = "create_field_crop"
    val NAVIGATE = "navigate"
    val COPY_EXIST_FIELD = "copy_exist_field"
    val FIELD_CALIBRATE = "field_calibrate"
    val UPLOAD_LOG = "upload_log"
    val RANGE = "range"
    val BORDER_POINT_EDIT = "border_point_edit"
    val BARRIER_POINT_EDIT  = "barrier_point_edit"
    val MANUAL_MODE   = "manual_mode"
    val FIELD_DIVIDE  = "field_divide"
    val FIELD_MERGE = "field_merge"
    val RENAME_FIELD   = "rename_field"
    val DELETE_FIELD = "delete_field"
    val GIFT_FIELD = "gift_field"

}
