/*
 * Implements OkHttp's Authenticator so that an authentication challenge triggers a synchronous
 * token refresh through TokenService. The new tokens are stored in UserToken, and the original
 * request is retried with the new access token. Any of these cases makes it run tokenInvalidTask
 * and return null, which tells OkHttp to give up: a request that already carried X-Authorization,
 * a missing refresh token, or a refresh that yields no access token.
 */
package com.galronix.lib.retrofit.extension

import android.util.Log

import com.galronix.lib.retrofit.extension.bean.BaseResponse
import com.galronix.lib.retrofit.extension.bean.RefreshToken

import java.io.IOException

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * When refurshTokenUrl is non-null, it is the base url handed to RetrofitFactory for the refresh
 * call; tokenInvalidTask runs on each path that gives up.
 */
class TokenAuthenticator(val refurshTokenUrl: String?, private val tokenInvalidTask: Runnable? = null) : Authenticator {

    @Throws(IOException::class)
    override fun authenticate(route: Route?, response: Response): Request? {

        Log.e("Token", "TokenAuthenticator address:"+route?.address())
        // A failed request that already carried an X-Authorization header (a retry below, or the
        // refresh call) clears both tokens and gives up; returning null stops OkHttp from retrying.
        if (response.request().header("X-Authorization") != null) {
            UserToken.accessToken = null
            UserToken.refreshToken = null
            tokenInvalidTask?.run()
            Log.e("Token", " Give up, we've already failed to authenticate...")
            return null
        }

        if (UserToken.refreshToken == null) {
            Log.e("Token", " user refreshToken is null")
            tokenInvalidTask?.run()
            return null
        }

        Log.e("Token", "refursh token:"+refurshTokenUrl)
        // Builds "Bearer", two spaces, then the token; the same string goes into both the
        // X-Authorization and Authorization headers of the refresh call.
        val refreshToken = "Bearer" + "  " + UserToken.refreshToken!!
        var refreshResponse: BaseResponse<RefreshToken>? = null
        if (refurshTokenUrl != null) {
            // refresh against the given url
            refreshResponse = RetrofitFactory.getService(refurshTokenUrl, TokenService::class.java)
                    .refreshToken(refreshToken, refreshToken).execute().body()
            // A null body or result sets both tokens to null, which the accessToken check below
            // turns into the give-up path.
            UserToken.accessToken = refreshResponse?.result?.access_token
            UserToken.refreshToken = refreshResponse?.result?.refresh_token
        } else {
            // refresh against the default service
            refreshResponse = RetrofitFactory.getService(TokenService::class.java).refreshToken(refreshToken, refreshToken).execute().body()
            UserToken.accessToken = refreshResponse?.result?.access_token
            UserToken.refreshToken = refreshResponse?.result?.refresh_token
        }


        Log.e("Token", "refursh token:finish")
        if (UserToken.accessToken == null) {
            Log.e("Token", "refursh token not get access give up")
            tokenInvalidTask?.run()
            return null
        } else {
            Log.e("Token", "refursh token success retry it")
            return response.request().newBuilder()
                    .header("X-Authorization", "Bearer "+UserToken.accessToken!!)
                    .header("X-Requester", "gs")
                    .build()
        }

    }
}
