/*
 * Declares one Retrofit GET that builds its login path from the user id and password and returns a
 * `LoginResult`.
 */
package com.galronix.app.lib.common.api;

import com.galronix.app.lib.common.retrofit.bean.BaseResponse;
import com.galronix.app.lib.common.retrofit.bean.LoginResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface OtherApi {


    @GET("appuser/login/{userId}/{password}/10")
    Observable<BaseResponse<LoginResult>> login(@Path("userId") String userId, @Path("password") String password);
}
