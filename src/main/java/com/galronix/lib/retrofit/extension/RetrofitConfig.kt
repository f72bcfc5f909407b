/*
 * Holds process-wide mutable settings for the Retrofit layer: debug flag, context, URL strings,
 * timeout lengths and response code strings.
 */
package com.galronix.lib.retrofit.extension

import android.content.Context

object RetrofitConfig {

    var DEBUG = false

    /**
     * Every function in UserTokenKt passes this context to PreferenceManager, so it must be set
     * before UserToken is read or written.
     */
    var APP: Context? = null

    var BASE_URL: String? = null

    var URL_MANAGER: String? = null

    var URL_CONTROL: String? = null

    var URL_DC: String? = null

    var URL_NC: String? = null

    var SSLCRE: String? = null

    /******超时配置*******/
    val CONNECT_TIMEOUT = 5L
    val READ_TIMEOUT = 10L
    val WRITE_TIMEOUT = 10L

    val FILE_WRITE_TIMEOUT = 10L * 60
    val FILE_READ_TIMEOUT = 10L * 60

    /**请求返回码配置 */
    val REQUEST_CODE_SUCCESS = "000000" // 正常
    val REQUEST_CODE_FAILD = "000001" // 失败
    val REQUEST_CDOE_TOKEN_EFFECT = "000002" // token临近失效
    val REQUEST_CODE_TOKEN_INVALID = "-203" // token失效
}
