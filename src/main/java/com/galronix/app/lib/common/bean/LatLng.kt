/*
 * Keeps a latitude and longitude pair; both getters turn a stored null into 0.0 and pass other
 * values through UnitUtil.keepDecimalPlaces with 14, and toJson writes those getter results.
 */
package com.galronix.app.lib.common.bean

import com.galronix.app.lib.common.utils.UnitUtil
import org.json.JSONException
import org.json.JSONObject

class LatLng {

    constructor(latitude: Double?, longitude: Double?) {
        this.latitude = latitude
        this.longitude = longitude
    }

    constructor()

    var latitude: Double? = null
        get() {
            // A stored null still reads as 0.0, so toJson writes 0.0 instead of leaving the key
            // out.
            return if (field == null) {
                0.0
            } else {
                UnitUtil.keepDecimalPlaces(field!!, 14)
            }
        }
        set(value) {
            field = value
        }


    var longitude: Double? = null
        get() {
            return if (field == null) {
                0.0
            } else {
                UnitUtil.keepDecimalPlaces(field!!, 14)
            }
        }
        set(value) {
            field = value
        }


    fun toJson(): String {
        try {
            val obj = JSONObject()
            obj.put("latitude", latitude)
            obj.put("longitude", longitude)
            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // An empty string comes back only when JSONObject reports a failure.
        return ""
    }
}
