/*
 * Declares the Retrofit endpoints behind the CRM shortcut screens. They cover paged lists of work
 * orders, temporary contracts, orders waiting to become contracts, the orders under one contract,
 * and crop types, plus form-encoded POSTs that create a temporary contract order and complete an
 * order. Paged calls take a page and pageSize pair. Every response is wrapped in BaseResponse and
 * delivered through an RxJava Observable. completeRequirementCheck answers with an Int and is
 * described as the check that comes before completeRequirement.
 */
package com.galronix.app.crm.shortcut.api

import com.galronix.app.crm.shortcut.bean.RequireBean
import com.galronix.app.crm.shortcut.bean.TempContractBean
import com.galronix.app.crm.shortcut.bean.TempContractReqBean
import com.galronix.app.lib.common.bean.Crop
import com.galronix.app.lib.common.retrofit.bean.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit leaves out a query parameter whose value is null, so a null type in listTempRequirement
 * drops the st filter, and a null id in completeRequirementCheck sends no requirementId. The check
 * takes the id as a nullable String while completeRequirement sends an Int, so a caller holding
 * one form must convert it. Both listTempContract and listTempRequirement decode into
 * TempContractBean.
 */
interface ShortcutApi {

    /**
     * 客企工单列表
     */
    @GET("crm/listRequirement")
    fun listRequirement(@Query("page") page: Int,
                        @Query("pageSize") pageSize: Int, @Query("contractId") contractId: Int): Observable<BaseResponse<ArrayList<RequireBean>>>

    /**
     * 客企合同列表
     */
    @GET("crm/listTempContract")
    fun listTempContract(@Query("page") page: Int,
                         @Query("pageSize") pageSize: Int, @Query("searchKey") searchKey: String): Observable<BaseResponse<ArrayList<TempContractBean>>>

    /**
     * 待生成合同的工单任务列表
     */
    @GET("crm/listTempRequirementV2")
    fun listTempRequirement(@Query("page") page: Int,
                            @Query("pageSize") pageSize: Int, @Query("st") type: String?): Observable<BaseResponse<ArrayList<TempContractBean>>>

    /**
     * 根据合同ID获取工单信息
     */
    @GET("crm/listTmpContractRequirement")
    fun listTempContractRequirement(@Query("page") page: Int,
                         @Query("pageSize") pageSize: Int, @Query("contractId") contractId: Int): Observable<BaseResponse<ArrayList<TempContractReqBean>>>

    /**
     * 获取作物类型
     */
    @GET("crm/listCropType")
    fun listCropType(@Query("page") page: Int,
                          @Query("pageSize") pageSize: Int): Observable<BaseResponse<List<Crop>>>

    /**
     * 生成合同
     */
    @FormUrlEncoded
    @POST("crm/createTempContractRequirement")
    fun createTempContractRequirement(@Field("requirementName") requirementName: String,
                                      @Field("customerName") customerName: String,
                                      @Field("contactTel") contactTel: String,
                                      @Field("cropType") cropType: String,
                                      @Field("workDate") workDate: String,
                                      @Field("workTimes") workTimes :String


    ): Observable<BaseResponse<String>>

    /**
     * 完成工单前置检查
     */
    @GET("crm/completeRequirementCheck")
    fun completeRequirementCheck(@Query("requirementId") requirementId: String?): Observable<BaseResponse<Int>>

    /**
     * 完成工单
     */
    @FormUrlEncoded
    @POST("crm/completeRequirement")
    fun completeRequirement(@Field("requirementId") requirementId: Int): Observable<BaseResponse<String>>

}
