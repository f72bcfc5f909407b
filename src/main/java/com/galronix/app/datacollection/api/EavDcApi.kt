/*
 * Declares a Retrofit service with one call that posts a form-encoded batch string and emits the
 * wrapped string response.
 */
package com.galronix.app.datacollection.api

import com.galronix.lib.retrofit.extension.bean.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface EavDcApi {

    @FormUrlEncoded
    @POST("/jimu-point/jimu_point")
    fun reportBatchs(@Field("batch") batch:String):Observable<BaseResponse<String>>
}
