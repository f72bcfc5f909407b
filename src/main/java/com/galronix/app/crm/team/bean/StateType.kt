/*
 * Lists the three states a task label can take.
 */
package com.galronix.app.crm.team.bean

enum class StateType {
    EXCUTING,
    WAIT_EXCUTE,
    FINISHED
}
