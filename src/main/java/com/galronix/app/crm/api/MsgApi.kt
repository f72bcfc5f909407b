/*
 * Retrofit endpoint that asks crm/listNotice for one page of notices and emits the wrapped list of
 * message beans as an Observable.
 */
package com.galronix.app.crm.api

import com.galronix.app.lib.common.bean.MsgBean
import com.galronix.app.lib.common.retrofit.bean.BaseResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface MsgApi {
    @GET("crm/listNotice")
    fun listNotice(@Query("page") page: Int,
                   @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<MsgBean>>>
}
