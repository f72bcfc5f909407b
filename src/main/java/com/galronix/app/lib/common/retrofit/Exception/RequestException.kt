/*
 * Turns any error thrown during a network request into a localized message for display, reading
 * every text through a Context that setContext must store before the first getMessage or getString
 * call. getMessage picks a branch by exception type. For HTTP 401 it reads the error body, parses
 * it into a BaseResponse and maps the server's own string code to a resource. Other HTTP statuses
 * map straight to status strings. CompositeException is resolved by calling getMessage on each
 * inner error in turn. The ERROR codes, ResponeThrowable and ServerException are error types kept
 * beside this logic, and only ServerException is matched by getMessage.
 */
package com.galronix.app.lib.common.retrofit.Exception

import android.content.Context
import android.util.Log
import com.galronix.app.lib.common.R
import com.galronix.lib.retrofit.extension.bean.BaseResponse
import com.galronix.lib.retrofit.extension.exception.BadCodeException
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException
import java.net.ConnectException
import java.nio.charset.Charset
import org.json.JSONException
import retrofit2.HttpException

class RequestException {

    /**
     * Everything callers use lives in the companion, so RequestException.getMessage(e) needs no
     * instance, and the single stored Context is shared by every caller in the process.
     */
    companion object {

        /**
         * Reading this before setContext has run throws UninitializedPropertyAccessException, so
         * every getMessage path fails until a Context is stored.
         */
        private lateinit var mContext: Context

        /**
         * 401 错误
         */
        private var UNAUTHORIZED = 401
        /**
         * 403 错误
         */
        private var FORBIDDEN = 403
        /**
         * 404 错误
         */
        private var NOT_FOUND = 404
        /**
         * 408 错误
         */
        private var REQUEST_TIMEOUT = 408
        /**
         * 500 错误
         */
        private var INTERNAL_SERVER_ERROR = 500
        /**
         * 502 错误
         */
        private var BAD_GATEWAY = 502
        /**
         * 503 错误
         */
        private var SERVICE_UNAVAILABLE = 503
        /**
         * 504 错误
         */
        private var GATEWAY_TIMEOUT = 504
        /**
         * 未定义错误
         */
        private var UNKNOWN_ERROR = "-99"

        //以下错误为自定义错误
        /**
         * 登录请求的方式错误
         */
        private var LOGIN_AUTH_REQUEST_METHOD_ERROR = "-100"
        /**
         * 用户名或密码为空
         */
        private var LOGIN_AUTH_USERNAME_OR_PWD_EMPTY = "-101"
        /**
         * 用户不存在
         */
        private var LOGIN_AUTH_USER_NOT_FOUND = "-102"
        /**
         * 密码不正确
         */
        private var LOGIN_AUTH_PASSWORD_INVALID = "-103"
        /**
         * 用户已登录
         */
        private var LOGIN_AUTH_USER_LOGGED_IN = "-104"
        /**
         * 用户已在其它地方登录
         */
        private var LOGIN_AUTH_USER_LOGGED_IN_AT_OTHER = "-105"
        /**
         * 密码错误次数超过限额
         */
        private var PWD_EXCEED_FREQUENCY_LIMIT = "-107"
        /**
         * 验证码错误
         */
        private var LOGIN_AUTH_FAIL_VERIFY_CODE = "-108"
        /**
         * 用户被禁止登陆
         */
        private var LOGIN_AUTH_FAIL_WORKING = "-109"
        /**
         * token出错相关
         */
        private var JWT_AUTH_HEADER_EMPTY = "-200"
        /**
         * These codes are strings because they are matched against the code field of the parsed
         * 401 body, not the HTTP status; a body whose code is "-204" gives the
         * jwt_auth_token_expired text.
         */
        private var JWT_AUTH_HEADER_INVALID = "-201"
        private var JWT_AUTH_TOKEN_EMPTY = "-202"
        private var JWT_AUTH_TOKEN_INVALID = "-203"
        private var JWT_AUTH_TOKEN_EXPIRED = "-204"
        private var JWT_AUTH_ILLEGAL_ACCESS_TOKEN = "-205"
        private var JWT_AUTH_ILLEGAL_REFRESH_TOKEN = "-206"
        private var JWT_AUTH_USER_LOGOUT = "-207"
        private var JWT_AUTH_NO_PERMISSION = "-208"

        /**
         * A later call replaces the stored Context, and every lookup after that uses the new one.
         */
        fun setContext(context: Context){
            mContext = context
        }


        /**
         * Every branch of getMessage gets its text through this lookup, so the language follows
         * the stored Context's resources.
         */
        fun getString(strResId: Int) : String {
            return  mContext.getString(strResId)
        }

        /**
         * The when is used as an expression, so the chosen branch's string is the return value;
         * only the CompositeException branch leaves early with return.
         */
        fun getMessage(e: Throwable) : String {
            // Printing and logging run on every call, including each recursive call made for the
            // parts of a CompositeException.
            e.printStackTrace()

            Log.e("RequestException", "stackTrace: ${Unit} className:${e.javaClass.simpleName} msg:${e.localizedMessage} ")
            return when(e) {
                is HttpException -> {
                    // Statuses not listed here, such as 400, fall through to the generic
                    // network_error text.
                    when (e.code()) {
                        // Only 401 reads the body, because here the server puts its own error code
                        // in the JSON.
                        UNAUTHORIZED ->{
                            val body = e.response().errorBody()
                            val source = body!!.source()
                            try {
                                // This pulls the whole body into the source's buffer; an
                                // IOException is only printed, so parsing goes on with whatever
                                // bytes were buffered.
                                source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            val buffer = source.buffer()
                            // UTF-8 is used when the error body has no content type or it names
                            // no charset.
                            var charset = body.contentType()?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8")
                            // Reading the string consumes bytes, so the copy is read and the
                            // source's own buffer keeps the body.
                            val clone = buffer.clone()
                            val response = clone.readString(charset)
                            // An empty body parses to null and a body that is not JSON throws;
                            // both give the unknown-error text.
                            val baseResponse = try { Gson().fromJson(response, BaseResponse::class.java) } catch (e: JsonParseException) { null }
                            when (baseResponse?.code){
                                LOGIN_AUTH_REQUEST_METHOD_ERROR -> {
                                    getString(R.string.login_auth_request_method_error)
                                }
                                LOGIN_AUTH_USERNAME_OR_PWD_EMPTY -> {
                                    getString(R.string.login_auth_username_or_pwd_empty)
                                }
                                LOGIN_AUTH_USER_NOT_FOUND -> {
                                    getString(R.string.login_auth_user_not_found)
                                }
                                LOGIN_AUTH_PASSWORD_INVALID -> {
                                    getString(R.string.login_auth_password_invalid)
                                }
                                LOGIN_AUTH_USER_LOGGED_IN -> {
                                    getString(R.string.login_auth_user_logged_in)
                                }
                                LOGIN_AUTH_USER_LOGGED_IN_AT_OTHER -> {
                                    getString(R.string.login_auth_user_logged_in_at_other)
                                }
                                PWD_EXCEED_FREQUENCY_LIMIT -> {
                                    getString(R.string.login_auth_user_logged_many_error)
                                }
                                LOGIN_AUTH_FAIL_VERIFY_CODE -> {
                                    getString(R.string.verification_code_error)
                                }
                                LOGIN_AUTH_FAIL_WORKING -> {
                                    getString(R.string.can_not_login)
                                }
                                JWT_AUTH_HEADER_EMPTY -> {
                                    getString(R.string.jwt_auth_header_empty)
                                }
                                JWT_AUTH_HEADER_INVALID -> {
                                    getString(R.string.jwt_auth_header_invalid)
                                }
                                JWT_AUTH_TOKEN_EMPTY -> {
                                    getString(R.string.jwt_auth_token_empty)
                                }
                                JWT_AUTH_TOKEN_INVALID -> {
                                    getString(R.string.jwt_auth_token_invalid)
                                }
                                JWT_AUTH_TOKEN_EXPIRED -> {
                                    getString(R.string.jwt_auth_token_expired)
                                }
                                JWT_AUTH_ILLEGAL_ACCESS_TOKEN -> {
                                    getString(R.string.jwt_auth_illegal_access_token)
                                }
                                JWT_AUTH_ILLEGAL_REFRESH_TOKEN -> {
                                    getString(R.string.jwt_auth_illegal_refresh_token)
                                }
                                JWT_AUTH_USER_LOGOUT -> {
                                    getString(R.string.jwt_auth_user_logout)
                                }
                                JWT_AUTH_NO_PERMISSION -> {
                                    getString(R.string.jwt_auth_no_permission)
                                }
                                // This branch and else give the same text, so an unlisted code
                                // such as "-106" also yields unknown_error.
                                UNKNOWN_ERROR -> {
                                    getString(R.string.unknown_error)
                                }
                                else ->{
                                    getString(R.string.unknown_error)
                                }
                            }
                        }
                        // These statuses carry no body parsing and map to one fixed string each.
                        FORBIDDEN -> {
                            getString(R.string.http_error_403)
                        }
                        NOT_FOUND -> {
                            getString(R.string.http_error_404)
                        }
                        REQUEST_TIMEOUT -> {
                            getString(R.string.http_error_408)
                        }
                        GATEWAY_TIMEOUT -> {
                            getString(R.string.http_error_504)
                        }
                        INTERNAL_SERVER_ERROR -> {
                            getString(R.string.http_error_500)
                        }
                        BAD_GATEWAY -> {
                            getString(R.string.http_error_502)
                        }
                        SERVICE_UNAVAILABLE -> {
                            getString(R.string.http_error_503)
                        }
                        else -> getString(R.string.network_error)
                    }
                }
                is ServerException -> {
                    // Matched by type only; the code and message fields of ServerException are not
                    // read here.
                    getString(R.string.server_exception)
                }
                is JsonParseException, is JSONException -> {
                    // Gson's parse error and org.json's parse error give the same text.
                    getString(R.string.json_parse_exception)
                }
                is ConnectException -> {
                    // None of these IO exception types extends another, so their branch order does
                    // not change which one matches.
                    getString(R.string.connect_exception)
                }
                is javax.net.ssl.SSLHandshakeException -> {
                    getString(R.string.ssl_handshake_exception)
                }
                is java.net.UnknownHostException -> {
                    getString(R.string.unknown_host_exception)
                }
                is java.net.SocketTimeoutException -> {
                    getString(R.string.socket_timeout_exception)
                }
                is BadCodeException -> {
                    // The exception's own message is shown as it is, and a null message falls back
                    // to the unknown-error text.
                    e.message ?: getString(R.string.unknown_error)
                }
                is io.reactivex.exceptions.CompositeException -> {
                    // Inner errors are tried in order. Because forEach is inline, the return below
                    // leaves getMessage itself with the first text that differs from
                    // unknown_error. For example, a SocketTimeoutException followed by an HTTP 404
                    // gives the socket-timeout text.
                    e.exceptions.forEach {throwable ->
                        val msg = getMessage(throwable)
                        // The test compares texts, so an inner BadCodeException whose message
                        // equals the unknown-error text is also skipped.
                        if (msg != getString(R.string.unknown_error)) {
                            return msg
                        }
                    }
                    // Reached when the composite holds no errors or every inner error resolved to
                    // the unknown-error text.
                    getString(R.string.unknown_error)
                }
                else -> getString(R.string.unknown_error)
            }
        }
    }

    /**
     * 约定异常
     */
    object ERROR {
        /**
         * 未知错误
         */
        val UNKNOWN = 1000
        /**
         * 解析错误
         */
        val PARSE_ERROR = 1001
        /**
         * 网络错误
         */
        val NETWORD_ERROR = 1002
        /**
         * 协议出错
         */
        val HTTP_ERROR = 1003

        /**
         * 证书出错
         */
        val SSL_ERROR = 1005
    }


    /**
     * The overriding message starts as null and replaces what Exception builds from the cause. So
     * message stays null until it is assigned, while code holds the caller's value.
     */
    class ResponeThrowable(throwable: Throwable, var code: Int) : Exception(throwable) {
        override var message: String? = null
    }

    /**
     * 约定异常
     */
    inner class ServerException : RuntimeException() {
        /**
         * The code starts at 0 and the message at null until set, because the constructor takes no
         * arguments.
         */
        var code: Int = 0
        override var message: String? = null
    }
}
