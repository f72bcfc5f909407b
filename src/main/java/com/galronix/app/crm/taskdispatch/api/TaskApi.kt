/*
 * Declares the Retrofit endpoints behind task dispatch: checking and completing a requirement,
 * listing team members and assigning them, and paged task lists and statistics either per
 * requirement or per operator id. Each method returns an RxJava Observable, so no request is sent
 * until it is subscribed. Most responses are wrapped in BaseResponse; getTeamMembers alone returns
 * its own StaffListResponse type.
 */
package com.galronix.app.crm.taskdispatch.api

import com.galronix.app.crm.taskdispatch.bean.ExcuteTaskInfo
import com.galronix.app.crm.taskdispatch.bean.FinishTaskInfo
import com.galronix.app.crm.taskdispatch.bean.GroupBean
import com.galronix.app.crm.taskdispatch.bean.StaffListResponse
import com.galronix.app.crm.taskdispatch.bean.StatisticBean
import com.galronix.app.crm.taskdispatch.bean.Task
import com.galronix.app.crm.taskdispatch.bean.TaskBean
import com.galronix.app.lib.common.retrofit.bean.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 对任务相关API数据请求接口的抽象声明
 *
 */

interface TaskApi {
    /**
     * 完成任务前的检查
     */
    @GET("crm/completeRequirementCheck")
    fun completeRequirementCheck(@Query("requirementId") requirementId: String?): Observable<BaseResponse<Int>>

    /**
     * 完成任务
     */
    @FormUrlEncoded
    @POST("crm/completeRequirement")
    fun completeRequirement(@Field("requirementId") requirementId: Int): Observable<BaseResponse<String>>

    /**
     * 派工飞手列表
     */
    @GET("crm/getTeamMembers")
    fun getTeamMembers(): Observable<StaffListResponse>


    /**
     * memberIds is sent as one form field.
     */
    @FormUrlEncoded
    @POST("crm/assignRequirementToMembers")
    fun assignRequirementToMembers(@Field("requirementId")requirementId: Int, @Field("memberIds") memberIds: String): Observable<BaseResponse<String>>

    /**
     * Paged list of requirements of the given type still waiting for assignment; page, pageSize
     * and searchKey are always sent, an empty searchKey as an empty value. This is the only list
     * here that returns TaskBean items.
     */
    @GET("crm/listWaitAssignOpRequirement")
    fun listWaitAssignOpRequirement(@Query("page") page: Int, @Query("pageSize") pageSize: Int,
                                    @Query("type") type: Int, @Query("searchKey")searchKey: String)
            : Observable<BaseResponse<ArrayList<TaskBean>>>

    /**
     * The three requirement-scoped lists take requirementId as a String, while completeRequirement
     * and assignRequirementToMembers take it as an Int. This one returns tasks still waiting to
     * execute, wrapped in ExcuteTaskInfo.
     */
    @GET("crm/listWaitExecuteTaskForRequirement")
    fun listWaitExucteTask(@Query("requirementId") requirementId: String, @Query("page") page: Int, @Query("pageSize") pageSize:
                            Int, @Query("searchKey") searchKey: String): Observable<BaseResponse<ExcuteTaskInfo>>

    /**
     * Same parameters and ExcuteTaskInfo body as listWaitExucteTask, but against the
     * executing-task path.
     */
    @GET("crm/listExecutingTaskForRequirement")
    fun listExecutingTask(@Query("requirementId") requirementId: String, @Query("page") page: Int, @Query("pageSize") pageSize:
    Int, @Query("searchKey") searchKey: String): Observable<BaseResponse<ExcuteTaskInfo>>

    /**
     * Completed tasks of a requirement come back as FinishTaskInfo rather than ExcuteTaskInfo.
     */
    @GET("crm/listCompleteTaskForRequirement")
    fun listCompleteTask(@Query("requirementId") requirementId: String, @Query("page") page: Int, @Query("pageSize") pageSize:
    Int, @Query("searchKey") searchKey: String): Observable<BaseResponse<FinishTaskInfo>>

    /**
     * The completed and executing statistics for one operator share the StatisticBean body and
     * differ only in path.
     */
    @GET("crm/getCompletedTaskStatisticByOpId")
    fun getCompletedTaskStatisticByOpId(@Query("opId") opId: String ): Observable<BaseResponse<StatisticBean>>

    @GET("crm/getExecutingTaskStatisticByOpId")
    fun getExecutingTaskStatisticByOpId(@Query("opId") opId: String): Observable<BaseResponse<StatisticBean>>

    /**
     * Executing tasks for an operator come as a flat Task list, the element type TaskExcuteAdapter
     * binds.
     */
    @GET("crm/listExecutingTaskByOpId")
    fun listExecutingTaskByOpId(@Query("opId") opId: String, @Query("page") page: Int, @Query("pageSize") pageSize:
                         Int, @Query("searchKey") searchKey: String): Observable<BaseResponse<ArrayList<Task>>>

    /**
     * Completed tasks for an operator come grouped as GroupBean items instead of a flat Task list.
     */
    @GET("crm/listCompletedTaskByOpId")
    fun listCompletedTaskByOpId(@Query("opId") opId: String, @Query("page") page: Int, @Query("pageSize") pageSize:
                                Int, @Query("searchKey") searchKey: String): Observable<BaseResponse<ArrayList<GroupBean>>>
}
