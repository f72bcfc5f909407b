/*
 * Holds the process-wide data-collection settings, along with the shared database repository and
 * the upload cache. init records the app name, client type, version, IMEI and context, then clears
 * any earlier setup by stopping the upload service and closing the database. After a 200 ms timer
 * it builds the Room database and repository and starts EavDcService, which reads these fields and
 * the cache. Until that timer fires, respository is null, so EavDcAgent.onEvent drops events.
 */
package com.galronix.app.datacollection

import android.arch.persistence.room.Room
import android.content.Context
import android.content.Intent
import android.util.Log
import com.galronix.app.datacollection.bean.AppName
import com.galronix.app.datacollection.bean.ClientType
import com.galronix.app.datacollection.bean.Constants
import com.galronix.app.datacollection.db.CommonData
import com.galronix.app.datacollection.db.DCDataBase
import com.galronix.app.datacollection.db.EavDcRespository
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.util.extensions.applyScherdulers
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object EavDcConfig {

    var mImei : String? = null
    var mUserId : Int? = null
    var mContext : Context? = null
    var mAppName : String? = null
    var mAppVersion : String? = null
    var mClientType : String? = null

    var respository : EavDcRespository? = null

    /**
     * Holds a batch for resending after a failed upload; EavDcService assigns a new list to it
     * rather than changing the existing one.
     */
    var cache = arrayListOf<CommonData>()


    fun init(context: Context,appName: AppName, clientType: ClientType = ClientType.Android,imei : String?) {
        Log.e(EavDcConfig::class.java.simpleName,"invoke init method")
        mAppName = when(appName){
            AppName.Crm -> Constants.CRM
            AppName.Gs -> Constants.GS
            AppName.Survey -> Constants.SURVEY
        }
        // Every value other than Android maps to UNKNOWN.
        mClientType = when(clientType){
            ClientType.Android -> Constants.ANDROID
            else -> Constants.UNKNOWN
        }
        mAppVersion = AndroidUtil.getVersionName(context)
        mImei = imei
        mContext = context
        // Runs after mContext has been updated, so the service is stopped through the new context.
        destroy()
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .applyScherdulers()
                .subscribe({
                    val dataBase = Room.databaseBuilder(mContext!!, DCDataBase::class.java, "dc.db").build()
                    respository = EavDcRespository(dataBase)
                    //启动定时上传服务
                    mContext?.startService(Intent(mContext, EavDcService::class.java))
                },{})

    }

    private fun destroy(){
        Log.e(EavDcConfig::class.java.simpleName,"invoke destroy method")
        mContext?.stopService(Intent(mContext, EavDcService::class.java))
        respository?.db?.close()
        respository = null
    }


}
