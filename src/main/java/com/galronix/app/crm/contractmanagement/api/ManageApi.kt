/*
 * Retrofit service for contract management. The three GET calls send their arguments as URL query
 * parameters, and the delete call sends a form-encoded POST. Each call returns an RxJava
 * Observable of a BaseResponse that wraps one of the bean types.
 */
package com.galronix.app.crm.contractmanagement.api

import com.galronix.app.crm.contractmanagement.bean.ContractDetail
import com.galronix.app.crm.contractmanagement.bean.DemandTaskBean
import com.galronix.app.crm.contractmanagement.bean.StaffBean
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ManageApi {

    @GET("crm/getWaitVerifyContractInfo")
    fun getContractInfo(@Query("contractId") contractId: String): Observable<BaseResponse<ContractDetail>>

    /**
     * Reads one page of requirements for a single contract. The page and pageSize values go
     * straight into the query string, and the code does not check their range.
     */
    @GET("crm/listRequirement")
    fun listRequirement(@Query("page") page: Int,
                        @Query("pageSize") pageSize: Int,
                        @Query("contractId") contractId: String): Observable<BaseResponse<ArrayList<DemandTaskBean>>>

    /**
     * Retrofit needs FormUrlEncoded on any method that uses Field parameters, so the requirement
     * id goes in the request body rather than the URL.
     */
    @FormUrlEncoded
    @POST("crm/deleteRequirement")
    fun deleteRequirement(@Field("requirementId") requirementId: String): Observable<BaseResponse<String>>

    @GET("crm/getTeamMembers")
    fun getTeamMembers(@Query("teamId") teamId: String): Observable<BaseResponse<ArrayList<StaffBean>>>
}
