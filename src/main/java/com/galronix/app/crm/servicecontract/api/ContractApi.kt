/*
 * Retrofit declaration of the contract endpoints, each returning an RxJava Observable of a
 * BaseResponse. It has one multipart image upload and two form-encoded calls that create or modify
 * a contract. The create and modify calls take the same fields, and modify also takes the target
 * contractId. With Retrofit's RxJava adapter, no request is sent until the returned Observable is
 * subscribed.
 */
package com.galronix.app.crm.servicecontract.api

import com.galronix.app.lib.common.bean.ContractBean
import com.galronix.app.crm.servicecontract.bean.UploadImageResult
import com.galronix.app.lib.common.retrofit.bean.BaseResponse

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ContractApi {

    /**
     * Both parts arrive already built, so the caller sets each part's name, file name and content
     * type; the parsed reply is an UploadImageResult.
     */
    @POST("crm/uploadFile")
    @Multipart
    fun uploadImg(@Part file: MultipartBody.Part, @Part storagePath: MultipartBody.Part): Observable<BaseResponse<UploadImageResult>>

    /**
     * Each parameter becomes one url-encoded form field named by its annotation. All String
     * parameters are non-null Kotlin types, so every field is always sent. The list-like values,
     * such as fields, workTimes and paperContractImgs, must already be flattened into single
     * strings by the caller. On success the server's reply is parsed into a ContractBean.
     */
    @POST("crm/addContract")
    @FormUrlEncoded
    fun addContract(
            @Field("salesId") salesId: Int,
            @Field("customerId") customerId: Int,
            @Field("customerName") customerName: String,
            @Field("contactName") contactName: String,
            @Field("contractCode") contractCode: String,
            @Field("contactTel") contactTel: String,
            @Field("customerIdNo") customerIdNo: String,
            @Field("idNoType") idNoType: Int,
            @Field("priceType") priceType: Int,
            @Field("workType") workType: Int,
            @Field("beginTime") beginTime: String,
            @Field("endTime") endTime: String,
            @Field("signTime") signTime: String,
            @Field("contractTotalPrice") contractTotalPrice: String,
            @Field("workAddress") workAddress: String,
            @Field("workTimes") workTimes: String,
            @Field("fields") fields: String,
            @Field("workArea") workArea: String,
            @Field("prePay") prePay: String,
            @Field("remark") remark: String,
            @Field("paperContractImgs") paperContractImgs: String
    ): Observable<BaseResponse<ContractBean>>

    /**
     * Sends the same form fields as addContract with contractId first to pick the record, but the
     * reply body is read as a plain String rather than a ContractBean.
     */
    @POST("crm/modifyContract")
    @FormUrlEncoded
    fun modifyContract(

            @Field("contractId") contractId: Int,
            @Field("salesId") salesId: Int,
            @Field("customerId") customerId: Int,
            @Field("customerName") customerName: String,
            @Field("contactName") contactName: String,
            @Field("contractCode") contractCode: String,
            @Field("contactTel") contactTel: String,
            @Field("customerIdNo") customerIdNo: String,
            @Field("idNoType") idNoType: Int,
            @Field("priceType") priceType: Int,
            @Field("workType") workType: Int,
            @Field("beginTime") beginTime: String,
            @Field("endTime") endTime: String,
            @Field("signTime") signTime: String,
            @Field("contractTotalPrice") contractTotalPrice: String,
            @Field("workAddress") workAddress: String,
            @Field("workTimes") workTimes: String,
            @Field("fields") fields: String,
            @Field("workArea") workArea: String,
            @Field("prePay") prePay: String,
            @Field("remark") remark: String,
            @Field("paperContractImgs") paperContractImgs: String
    ): Observable<BaseResponse<String>>

}
