/*
 * Lists Crm event codes as lowercase snake_case strings. The values login, logout and modify_pwd
 * also appear in SurveyBuryCode, so a code alone does not show which app produced it.
 */
package com.galronix.app.datacollection.bury

object CrmBuryCode {
    val LOGIN = "login"
    /**
     * The constant name differs from its value: LOGINOUT holds logout.
     */
    val LOGINOUT = "logout"
    val MESSAGE = "message"
    val MODIFY_PWD = "modify_pwd"
    val TEMP_CONTRACT = "temp_contract"
    val FINISH_TEMP_REQUIRE = "finish_temp_require"
    val TEAM_WORK = "team_work"
    val FINISH_TEAM_REQUIRE = "finish_team_require"
    val MODIFY_TEAM_MEMBER = "modify_team_member"
    val SERVICE_CONTRACT = "service_contract"
    val CONTRACT_AUDIT = "contract_audit"
    val CREATE_REQUIRE = "create_require"
    val REQUIRE_DISPATCH = "require_dispatch"
    val TASK_DISPATCH = "task_dispatch"
    val TASK_MANAGEMENT = "task_management"
    val FINISH_SERVICE_REQUIRE = "finish_service_require"
    val FINISH_CONTRACT = "finish_contract"
}
