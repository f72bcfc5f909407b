/*
 * Callbacks a requirement row uses to report taps on its delete icon and its team label.
 */
package com.galronix.app.crm.contractmanagement

interface RequireItemListener {
    fun onDelateRequireClick(requirementId: String)
    fun onFlyGroupClick(groupId: String,teamName: String)
}
