/*
 * Declares the team-work endpoints as a Retrofit service whose calls each return an RxJava
 * Observable of a BaseResponse wrapper. GET calls send their arguments as query parameters. POST
 * calls send them as form fields, which is why each @POST also carries @FormUrlEncoded, as
 * Retrofit requires for @Field. The @JvmSuppressWildcards annotation keeps Kotlin from writing
 * wildcard generics into the signatures that Retrofit reads by reflection.
 */
package com.galronix.app.crm.team

import com.galronix.app.crm.team.bean.PlotStatistics
import com.galronix.app.crm.team.bean.TeamMemInfo
import com.galronix.app.crm.team.bean.TeamMemTask
import com.galronix.app.crm.team.bean.TeamWork
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import com.galronix.app.lib.ui.dialog.Operate

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@Suppress("UNCHECKED_CAST")
@JvmSuppressWildcards(true)
interface TeamApi {

    /**
     * Paged by page and pageSize, and filtered by the rState value.
     */
    @GET("crm/listTR")
    fun listTR(@Query("page") page: Int, @Query("pageSize") pageSize: Int, @Query("rState") rState: Int): Observable<BaseResponse<ArrayList<TeamWork>>>

    /**
     * The element type is written out in full because the imported retrofit2.http.Field annotation
     * takes the short name Field in this file.
     */
    @GET("crm/listTRField")
    fun listTRField(@Query("rId") r_id: String?): Observable<BaseResponse<ArrayList<com.galronix.app.crm.team.bean.Field>>>

    @GET("crm/listMembHis")
    fun listMembHis(): Observable<BaseResponse<ArrayList<Operate>>>

    @POST("crm/addMembHis")
    @FormUrlEncoded
    fun addMembHis(@Field("membIds") membIds: String?): Observable<BaseResponse<String>>

    /**
     * Paged like listTR, with searchKey narrowing the returned operators.
     */
    @GET("crm/listOp")
    fun listOp(@Query("page") page: Int, @Query("pageSize") pageSize: Int, @Query("searchKey") searchKey: String?):
            Observable<BaseResponse<ArrayList<Operate>>>

    /**
     * Each argument is sent as its own form field, and members travels as one string.
     */
    @POST("crm/addTeamRequirement")
    @FormUrlEncoded
    fun addTeamRequirement(@Field("rName") rName: String?,
                           @Field("cName") cName: String?,
                           @Field("cTel") cTel: String?,
                           @Field("cropType") cropType: String?,
                           @Field("members") members: String?,
                           @Field("workDate") workDate: String?): Observable<BaseResponse<String>>

    /**
     * Replaces the member string of the requirement given by rId.
     */
    @POST("crm/updateRM")
    @FormUrlEncoded
    fun updateRM(@Field("rId") r_id: String?, @Field("members") members: String?): Observable<BaseResponse<String>>

    @GET("crm/listMem")
    fun listMem(@Query("id") id: String?): Observable<BaseResponse<ArrayList<TeamMemInfo>>>

    @GET("crm/getRForFie")
    fun getRForFie(@Query("rId") rId: String?): Observable<BaseResponse<PlotStatistics>>

    @GET("crm/listMemFie")
    fun listMemFie(@Query("rId") rId: String?, @Query("opId") opId: String?):
            Observable<BaseResponse<ArrayList<TeamMemTask>>>

    /**
     * The server's answer comes back as a plain Int inside the response wrapper.
     */
    @GET("crm/completeRequirementCheck")
    fun completeRequirementCheck(@Query("requirementId")requirementId :String? ) : Observable<BaseResponse<Int>>

    /**
     * Returns a single Operate rather than a list.
     */
    @GET("crm/getMembHisBPh")
    fun getMembHisBPh() : Observable<BaseResponse<Operate>>

}
