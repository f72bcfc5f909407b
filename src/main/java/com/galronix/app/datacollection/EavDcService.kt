/*
 * Runs a periodic upload of collected events. On each interval tick it checks the network, takes a
 * batch from the retry cache in EavDcConfig or from the repository, and sends it as JSON through
 * EavDcApi.reportBatchs. A success response clears the cache and deletes the sent rows, while a
 * network error keeps the batch in the cache for the next tick. The interval keeps running until
 * onDestroy disposes it.
 */
package com.galronix.app.datacollection

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import com.galronix.app.datacollection.api.EavDcApi
import com.galronix.app.datacollection.bean.Constants
import com.galronix.app.datacollection.db.CommonData
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.util.extensions.applyScherdulers
import com.galronix.lib.retrofit.extension.RetrofitFactory
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EavDcService : Service() {

    /**
     * Subscription for the interval; onDestroy disposes it to stop the ticks.
     */
    var mDisposable: Disposable? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mDisposable = Observable.interval(Constants.INTERVAL, Constants.TIME_UNIT)
                .subscribeOn(Schedulers.io())
                .map {
                    Log.e(EavDcService::class.java.simpleName,"check network:")
                    AndroidUtil.isNetworkAvailable(EavDcConfig.mContext)
                }
                .flatMap { networkAvailable ->
                    if (networkAvailable) {
                        // The cache is reused only when it holds exactly MAX_UPLOAD items, which
                        // is its size after a failed full upload. Otherwise a fresh batch is read,
                        // and being offline yields an empty list.
                        if (EavDcConfig.cache.size == Constants.MAX_UPLOAD) Observable.just(EavDcConfig.cache)
                        else EavDcConfig.respository?.getDatas(Constants.MAX_UPLOAD)
                    } else Observable.just(arrayListOf())
                }
                .applyScherdulers()
                .subscribe({ commonDatas ->
                    if (commonDatas.size == Constants.MAX_UPLOAD) {
                        // Batches smaller than MAX_UPLOAD are not sent, so their rows wait in the
                        // database until enough events build up.
                        val json = Gson().toJson(commonDatas)//网络状态ok，上传成功删除数据库条目，失败缓存下来，不删除
                        Log.e(EavDcService::class.java.simpleName, "json: $json")
                        val service = RetrofitFactory.getDCService(EavDcApi::class.java)
                        // A response whose code differs from SUCCESS neither clears the cache nor
                        // deletes the rows, so those rows are read again on a later tick.
                        service.reportBatchs(json)
                                .applyScherdulers()
                                .subscribe({ response ->
                                    if (TextUtils.equals(response.code, Constants.SUCCESS)) {
                                        // A new, empty cache lets the next tick read new rows from
                                        // the database; the sent list, which may be the old cache,
                                        // stays whole for the delete.
                                        EavDcConfig.cache = arrayListOf()
                                        EavDcConfig.respository?.deleteDatas(commonDatas)
                                    }
                                }, { throwable ->
                                    EavDcConfig.cache = commonDatas
                                    Log.e(EavDcService::class.java.simpleName, "net throwable: ${throwable.message}")
                                })
                    }
                }, {throwable ->
                    Log.e(EavDcService::class.java.simpleName, "throwable: ${throwable.message}")
                })
        return super.onStartCommand(intent, flags, startId)
    }



    override fun onDestroy() {
        Log.e(EavDcService::class.java.simpleName, "service destroy:")
        mDisposable?.dispose()
        super.onDestroy()
    }
}
