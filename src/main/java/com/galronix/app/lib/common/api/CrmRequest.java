/*
 * Declares Retrofit endpoints for the task, customer and contract screens. Each method returns an
 * RxJava `Observable` of `BaseResponse`, with a typed payload for lookups and list calls. Form
 * POSTs carry `@Field` values, some with an explicit UTF-8 form content type, and GETs carry
 * `@Query` parameters that include paging and filters.
 */
package com.galronix.app.lib.common.api;

import com.galronix.app.lib.common.bean.CheckTask;
import com.galronix.app.lib.common.bean.ContractBean;
import com.galronix.app.lib.common.bean.CustomerBean;
import com.galronix.app.lib.common.bean.CustomerInfo;
import com.galronix.app.lib.common.bean.Task;
import com.galronix.app.lib.common.bean.TaskDetail;
import com.galronix.app.lib.common.bean.User;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CrmRequest {

    /**
     * Paged task list; `st` is passed through unchanged as a filter parameter.
     */
    @GET("crm/listTask")
    Observable<BaseResponse<List<Task>>> listTask(@Query("page") int page, @Query("pageSize") int pageSize, @Query("st") String st);

    /**
     * Posts only an int task id and expects no typed payload.
     */
    @FormUrlEncoded
    @POST("crm/completeTask")
    Observable<BaseResponse> completeTask(@Field("taskId") int taskId);

    /**
     * Same path as `completeTask`, but it sends the id as a String plus a `reason` and expects a
     * String payload.
     */
    @FormUrlEncoded
    @POST("crm/completeTask")
    Observable<BaseResponse<String>> compTask(@Field("taskId") String taskId, @Field("reason") String reason);

    @GET("crm/getUncompleteTaskInfo")
    Observable<BaseResponse<TaskDetail>> getUncompleteTaskInfo(@Query("taskId") String taskId);

    @GET("crm/listCustomer")
    Observable<BaseResponse<List<CustomerBean>>> listCustomer();

    //合同
    @FormUrlEncoded
    @POST("crm/completeContract")
    Observable<BaseResponse> completeContract(@Field("contractId") String contractId);

    /**
     * Seven query parameters for paging, state, filtering, search and sorting; Retrofit leaves out
     * any that are null, so callers can skip filters by passing null.
     */
    @GET("crm/listSalesContractForCrm")
    Observable<BaseResponse<List<ContractBean>>> listSalesContractForCrm(@Query("page") int page, @Query("pageSize") int pageSize, @Query("contractState") String contractState,
                                                                         @Query("servsId") String servsId, @Query("searchKey") String searchKey,
                                                                         @Query("sortKey") String sortKey, @Query("sortType") String sortType);

    /**
     * The explicit header adds a UTF-8 charset to the form content type, so non-ASCII text such as
     * the reason is declared as UTF-8.
     */
    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("crm/verifyContract")
    Observable<BaseResponse> verifyContract(@Field("contractId") String contractId, @Field("verifyResult") String verifyResult, @Field("reason") String reason);

    @GET("crm/listWaitVerifyContract")
    Observable<BaseResponse<List<ContractBean>>> listWaitVerifyContract(@Query("page") int page, @Query("pageSize") int pageSize, @Query("servsId") String servsId, @Query("searchKey") String searchKey);

    @GET("crm/checkTaskLegIsComplete")
    Observable<BaseResponse<CheckTask>> checkTaskLegIsComplete(@Query("taskCode") String taskCode);

    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("crm/createRequirement")
    Observable<BaseResponse> createRequirement(@Field("contractId") String contractId, @Field("requirementName") String requirementName, @Field("cropType") String cropType, @Field("workDate") String workDate);

    /**
     * The response carries the created `CustomerBean`, unlike `modifyCustomer`, which returns no
     * typed payload.
     */
    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("crm/addCustomer")
    Observable<BaseResponse<CustomerBean>> addCustomer(@Field("customerName") String customerName, @Field("contactName") String contactName, @Field("contactTel") String contactTel,
                                                       @Field("customerType") String customerType, @Field("customerValue") String customerValue);

    /**
     * Takes the same five customer fields as `addCustomer`, plus int `salesId` and `customerId` to
     * select the record.
     */
    @FormUrlEncoded
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("crm/modifyCustomer")
    Observable<BaseResponse> modifyCustomer(@Field("salesId") int salesId, @Field("customerId") int customerId, @Field("customerName") String customerName, @Field("contactName") String contactName,
                                            @Field("contactTel") String contactTel, @Field("customerType") String customerType, @Field("customerValue") String customerValue);

    @GET("crm/getCustomerInfo")
    Observable<BaseResponse<CustomerInfo>> getCustomerInfo(@Query("customerId") int customerId);

    /**
     * A plain GET with no parameters that returns the current `User`.
     */
    @GET("crm/login")
    Observable<BaseResponse<User>> getUser();
}
