/*
 * Holds shared constants: app name strings, a per-upload record limit, an upload period split into
 * INTERVAL and TIME_UNIT, and a success code.
 */
package com.galronix.app.datacollection.bean

import java.util.concurrent.TimeUnit

object Constants {

    val CRM = "Crm"

    val SURVEY = "Survey"

    val GS = "Gs"

    val UNKNOWN = "Unkonwn"

    val ANDROID = "Android"


    /**
     *每次上传最大20条
     */
    val MAX_UPLOAD = 20

    /**
     * 每五分钟上传一次
     */
     val INTERVAL:Long = 5
    val TIME_UNIT = TimeUnit.MINUTES

    val SUCCESS = "000000"

}
