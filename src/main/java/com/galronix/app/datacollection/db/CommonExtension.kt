/*
 * Fills a CommonData record's client, app, device and user fields from the values held in
 * EavDcConfig.
 */
package com.galronix.app.datacollection.db

import com.galronix.app.datacollection.EavDcConfig

fun CommonData.init() {
    clientType = EavDcConfig.mClientType
    appName = EavDcConfig.mAppName
    appVersion = EavDcConfig.mAppVersion
    imei = EavDcConfig.mImei
    userId = EavDcConfig.mUserId

}
