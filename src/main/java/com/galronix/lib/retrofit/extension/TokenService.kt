/*
 * Declares the Retrofit POST to auth/refresh that TokenAuthenticator calls to exchange a refresh
 * token.
 */
package com.galronix.lib.retrofit.extension

import com.galronix.lib.retrofit.extension.bean.BaseResponse
import com.galronix.lib.retrofit.extension.bean.RefreshToken

import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST

interface TokenService {
    /**
     * requester defaults to "gs", the same X-Requester value TokenAuthenticator sets on retried
     * requests.
     */
    @POST("auth/refresh")
    fun refreshToken(@Header("X-Authorization") refurshToken: String, @Header("Authorization") authorization: String, @Header("X-Requester") requester:String="gs"):
            Call<BaseResponse<RefreshToken>>
}
