/*
 * Declares the Retrofit endpoints for dispatching work orders: a paged, searchable list of orders
 * still waiting to be assigned, the teams available under a servsId, and a form-encoded POST that
 * assigns one order to one team by their ids sent as strings. Each call returns an RxJava
 * Observable of BaseResponse, and the request goes out only when that Observable is subscribed.
 */
package com.galronix.app.crm.shortcut.api

import com.galronix.app.crm.demanddispatch.bean.DemandBean
import com.galronix.app.crm.demanddispatch.bean.GroupInfo
import com.galronix.app.lib.common.retrofit.bean.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DemandApi {

    /**
     * 派单-》待派单任务列表
     */
    @GET("crm/listWaitAssignRequirement")
    fun listWaitAssignRequirement(@Query("page") page: Int,
                                @Query("pageSize") pageSize: Int, @Query("searchKey") searchKey: String): Observable<BaseResponse<ArrayList<DemandBean>>>

    /**
     * 获取所在工作车队组
     */
    @GET("crm/listTeam")
    fun listTeam(@Query("servsId") servsId: Int): Observable<BaseResponse<ArrayList<GroupInfo>>>

    /**
     * 工单分派到车队
     */
    @FormUrlEncoded
    @POST("crm/assignRequirementToTeam")
    fun assignRequirementToTeam(@Field("requirementId") requirementId: String,
                                  @Field("teamId") teamId: String): Observable<BaseResponse<String>>
}
