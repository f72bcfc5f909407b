/*
 * Serializable point with four nullable string fields, coordinates kept as text.
 */
package com.galronix.app.lib.common.bean

import java.io.Serializable

class TrailPoint : Serializable {
    var longitude: String? = null
    var latitude: String? = null
    var operation_state: String? = null
    var spray_status: String? = null
}
