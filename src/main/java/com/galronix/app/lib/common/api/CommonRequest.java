/*
 * Declares Retrofit endpoints for login, logout, profile and password changes, team and crop
 * lookups, version reporting and verification codes. Each method returns an RxJava `Observable`
 * that wraps a `BaseResponse`, typed by payload where one is expected. POST methods send
 * form-encoded `@Field` values, and GET methods send `@Query` parameters.
 */
package com.galronix.app.lib.common.api;

import com.galronix.app.lib.common.bean.Crop;
import com.galronix.app.lib.common.bean.Group;
import com.galronix.app.lib.common.bean.Person;
import com.galronix.app.lib.common.bean.TokenBack;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonRequest {

    //获取token
    @FormUrlEncoded
    @POST("auth/login")
    Observable<BaseResponse<TokenBack>> getToken(
            @Field("username") String username,
            @Field("password") String password,
            @Field("imei") String imei
    );

    //登出
    @GET("auth/logout")
    Observable<BaseResponse> logout();

    /**
     * The team id goes out as the `id` query parameter.
     */
    @GET("crm/getFlyTeam")
    Observable<BaseResponse<Group>> getFlyTeam(@Query("id") int id);

    @GET("crm/getPersonInfo")
    Observable<BaseResponse<Person>> getPersonInfo();

    @FormUrlEncoded
    @POST("crm/modifyPersonInfo")
    Observable<BaseResponse> modifyPersonInfo(@Field("phone") String phone,
                                                @Field("authCode") String authCode,
                                                @Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("crm/modifyUserPassword")
    Observable<BaseResponse> modifyUserPassword(@Field("passwd") String passwd,@Field("oldPasswd") String oldPasswd);

    /**
     * Paged listing: `page` and `pageSize` pass straight through as query parameters.
     */
    @GET("crm/listCropType")
    Observable<BaseResponse<List<Crop>>> listCropType(@Query("page") int page,@Query("pageSize") int pageSize);

    /**
     * Unlike most of the POSTs here, this one expects a String payload in the response.
     */
    @FormUrlEncoded
    @POST("crm/common/reportVersionInfo")
    Observable<BaseResponse<String>> reportVersionInfo(@Field("type") String type,@Field("imei") String imei,@Field("currentVersion") String version);

    /**
     * 通用接口
     */
    @FormUrlEncoded
    @POST("crm/common/sendVerificationCode")
    Observable<BaseResponse> sendVerificationCode(@Field("telephone") String phone, @Field("type") String type);

}
