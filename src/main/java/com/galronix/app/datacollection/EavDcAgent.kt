/*
 * Records one analytics event. If a repository is configured, it fills a new CommonData with the
 * given action fields and a timestamp and saves it; if not, the event is dropped.
 */
package com.galronix.app.datacollection

import android.content.Context
import com.galronix.app.datacollection.db.CommonData
import com.galronix.app.datacollection.db.init
import java.text.SimpleDateFormat
import java.util.Date

object EavDcAgent {

    fun onEvent(context : Context, actionCode : String,actionFrom : String? = null,actionResult : String? = null,actionWaste : String? = null,ext : String? = null){
        EavDcConfig.respository?.let {
            val commonData = CommonData()

            commonData.init()

            commonData.actionCode = actionCode

            commonData.actionFrom = actionFrom
            commonData.actionResult = actionResult
            commonData.actionWaste = actionWaste
            commonData.extJson = ext
            // The time is formatted in the device's default time zone and locale, down to
            // milliseconds.
            commonData.actionTime =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())
            it.saveData(commonData)
        }
    }


}
