/*
 * Turns exceptions from Retrofit calls into user-facing Chinese messages and numeric error
 * categories. The two companion functions share the same HTTP status constants and server code
 * strings: getMessage returns only a message, while handleException wraps the cause in a
 * ResponeThrowable that carries an ERROR category and a message. For HTTP 401, both read the whole
 * error body, parse it with Gson as a BaseResponse and map its code string to a message; other
 * statuses map straight from the status number. Non-HTTP exceptions are classified by type, and
 * unmatched types end in 未知错误. Neither function keeps state between calls.
 */
package com.galronix.lib.retrofit.extension.exception

import android.util.Log

import com.galronix.lib.retrofit.extension.bean.BaseResponse
import com.google.gson.Gson
import com.google.gson.JsonParseException

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.Charset

import javax.net.ssl.SSLHandshakeException

import org.json.JSONException

import retrofit2.HttpException

/**
 * Serves mainly as a namespace: the useful entry points live in the companion object, and the
 * class itself holds only the nested error types.
 */
class RequestException {
    /**
     * 约定异常
     */
    object ERROR {
        /**
         * handleException stores these values in ResponeThrowable.code to give the category of a
         * failure; a ServerException passes its own code through instead.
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
     * 自定义异常
     */
    inner class ServerException : RuntimeException() {
        /**
         * Both fields start empty (0 and null), and handleException copies them unchanged into the
         * ResponeThrowable. Because the class is inner, constructing one needs an enclosing
         * RequestException instance.
         */
        var code: Int = 0
        override var message: String? = null
    }

    /**
     * 异常类
     */
    class ResponeThrowable(throwable: Throwable, var code: Int) : Exception(throwable) {
        /**
         * Overridden as a mutable property that starts as null, so the message is not taken from
         * the wrapped cause. It stays null until handleException assigns it, and it remains null
         * when the 401 body cannot be read.
         */
        override var message: String? = null

    }

    /**
     * The HTTP statuses are matched against HttpException.code(). The negative strings are
     * compared with the code field of a 401 error body, so a body whose code equals the string
     * "-204" yields "token已过期".
     */
    companion object {

        /**
         * 对应HTTP的状态码
         */
        private val UNAUTHORIZED = 401
        private val FORBIDDEN = 403
        private val NOT_FOUND = 404
        private val REQUEST_TIMEOUT = 408
        private val INTERNAL_SERVER_ERROR = 500
        private val BAD_GATEWAY = 502
        private val SERVICE_UNAVAILABLE = 503
        private val GATEWAY_TIMEOUT = 504

        //未知错误
        private val UNKNOWN_ERROR = "-99"

        //身份验证方法错误
        private val LOGIN_AUTH_REQUEST_METHOD_ERROR = "-100"
        //用户名密码错误
        private val LOGIN_AUTH_USERNAME_OR_PWD_EMPTY = "-101"
        //用户不存在
        private val LOGIN_AUTH_USER_NOT_FOUND = "-102"
        //密码错误
        private val LOGIN_AUTH_PASSWORD_INVALID = "-103"
        //用户已登录
        private val LOGIN_AUTH_USER_LOGGED_IN = "-104"
        //用户已在别的设备登录
        private val LOGIN_AUTH_USER_LOGGED_IN_AT_OTHER = "-105"
        //用户密码连续错误次数太多
        private val PWD_EXCEED_FREQUENCY_LIMIT = "-107"

        //Http Request Header 为空
        private val JWT_AUTH_HEADER_EMPTY = "-200"
        //无效的Request Header
        private val JWT_AUTH_HEADER_INVALID = "-201"
        //token为空
        private val JWT_AUTH_TOKEN_EMPTY = "-202"
        //token无效
        private val JWT_AUTH_TOKEN_INVALID = "-203"
        //token过期
        private val JWT_AUTH_TOKEN_EXPIRED = "-204"
        //token失效
        private val JWT_AUTH_ILLEGAL_ACCESS_TOKEN = "-205"
        //refershToken失效
        private val JWT_AUTH_ILLEGAL_REFRESH_TOKEN = "-206"
        //用户已退出登录
        private val JWT_AUTH_USER_LOGOUT = "-207"
        //用户没有此URL访问权限
        private val JWT_AUTH_NO_PERMISSION = "-208"


        /**
         * Classifies by exception type in a fixed order and returns a message only. Unlike
         * handleException, it has its own messages for UnknownHostException,
         * SocketTimeoutException and BadCodeException, and it also knows the -107 server code.
         */
        fun getMessage(e: Throwable): String {
            // This is the fallback for any type or code that no branch matches.
            var msg = "未知错误"
            if (e is HttpException) {
                val code = e.code()
                when (code) {
                    UNAUTHORIZED -> {
                        // The 401 path reads the error body here, outside any try, so only the
                        // IOException from request and a JsonParseException from Gson are handled
                        // within this branch.
                        val body = e.response().errorBody()!!
                        val source = body.source()
                        try {
                            // Asks to buffer the entire body. If reading fails, the stack trace is
                            // printed and parsing goes on with whatever bytes are already in the
                            // buffer.
                            source.request(java.lang.Long.MAX_VALUE)
                        } catch (e1: IOException) {
                            e1.printStackTrace()
                        }
                        val buffer = source.buffer()
                        val contentType = body.contentType()
                        // Uses UTF-8 when there is no Content-Type or it gives no charset.
                        val charset = contentType?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8")
                        // Reads from a copy of the buffer, so the response body's own buffer is
                        // not consumed by this read.
                        val copy = buffer.clone()
                        var bodyString = copy.readString(charset)
                        val gson = Gson()
                        // An empty body parses to null and a body that is not JSON throws; both
                        // end in "未知错误".
                        val  baseResponse  = try { gson.fromJson<BaseResponse<*>>(bodyString, BaseResponse::class.java) } catch (e1: JsonParseException) { null }
                        // When parsing gave null, code is null and every comparison below is
                        // false, so the result is the final else.
                        val code = baseResponse?.code
                        if (code.equals(LOGIN_AUTH_REQUEST_METHOD_ERROR)) {
                            msg = "身份验证方法错误"
                        }  else if (code.equals(LOGIN_AUTH_USERNAME_OR_PWD_EMPTY)) {
                            msg = "用户名或密码错误"
                        }  else if (code.equals(LOGIN_AUTH_USER_NOT_FOUND)) {
                            msg = "用户不存在"
                        }  else if (code.equals(LOGIN_AUTH_PASSWORD_INVALID)) {
                            msg = "密码错误"
                        } else if (code.equals(LOGIN_AUTH_USER_LOGGED_IN)) {
                            msg = "用户已登录"
                        } else if (code.equals(LOGIN_AUTH_USER_LOGGED_IN_AT_OTHER)) {
                            msg = "用户已在其他设备登录"
                        } else if (code.equals(PWD_EXCEED_FREQUENCY_LIMIT)) {
                            msg = "您登录连续失败的次数太多，为了您的账户安全，请稍候再试"
                        } else if (code.equals(JWT_AUTH_HEADER_EMPTY)) {
                            msg = "Http Header不能为空"
                        } else if (code.equals(JWT_AUTH_HEADER_INVALID)) {
                            msg = "无效Http Header"
                        } else if (code.equals(JWT_AUTH_TOKEN_EMPTY)) {
                            msg = "token不能为空"
                        } else if (code.equals(JWT_AUTH_TOKEN_INVALID)) {
                            msg = "token无效"
                        } else if (code.equals(JWT_AUTH_TOKEN_EXPIRED)) {
                            msg = "token已过期"
                        } else if (code.equals(JWT_AUTH_ILLEGAL_ACCESS_TOKEN)) {
                            msg = "token已失效"
                        } else if (code.equals(JWT_AUTH_ILLEGAL_REFRESH_TOKEN)) {
                            msg = "refershToken已失效"
                        } else if (code.equals(JWT_AUTH_USER_LOGOUT)) {
                            msg = "用户已退出登录"
                        } else if (code.equals(JWT_AUTH_NO_PERMISSION)) {
                            msg = "用户没有此URL访问权限"
                        } else if (code.equals(UNKNOWN_ERROR)) {
                            msg = "未知错误"
                        } else {
                            msg = "未知错误"
                        }
                    }
                    // Each of these statuses maps to a fixed message without reading the body. A
                    // status that is not listed, such as 418, falls through to 网络错误.
                    FORBIDDEN -> msg = "禁止访问"
                    NOT_FOUND -> msg = "接口不存在"
                    REQUEST_TIMEOUT -> msg = "请求超时，请检查网络"
                    GATEWAY_TIMEOUT -> msg = "网关超时"
                    INTERNAL_SERVER_ERROR -> msg = "内部服务器错误"
                    BAD_GATEWAY -> msg = "网关错误"
                    SERVICE_UNAVAILABLE -> msg = "服务不可用"
                    else -> msg = "网络错误"
                }
            } else if (e is ServerException) {
                // Takes no detail from the ServerException itself, unlike handleException, which
                // copies its message.
                msg = "服务器异常"
            } else if (e is JsonParseException || e is JSONException) {
                msg = "Json解析错误"
            } else if (e is ConnectException) {
                msg = "连接失败"
            } else if (e is SSLHandshakeException) {
                msg = "证书验证失败"
            } else if (e is UnknownHostException) {
                msg = "网络未连接"
            } else if (e is SocketTimeoutException) {
                msg = "请求超时，请检查网络"
            } else if (e is BadCodeException) {
                // Uses the exception's own message, and falls back to 未知错误 only when that message
                // is null.
                msg = e.message ?: "未知错误"
            } else {
                msg = "未知错误"
            }
            // A message is always returned, even when the exception type is not recognised.
            return msg
        }

        /**
         * 处理异常
         * @param e 异常
         * @return [ResponeThrowable] 错误信息
         */
        fun handleException(e: Throwable): ResponeThrowable {
            // Every branch below assigns ex and returns it, so the function always returns a
            // non-null ResponeThrowable.
            var ex: ResponeThrowable?
            Log.i("tag", "e.toString = "+ e.toString())
            // The checks run from the most specific type down. An HttpException always gets the
            // HTTP_ERROR category, whatever its status.
            if (e is HttpException) {
                ex = ResponeThrowable(e, ERROR.HTTP_ERROR)
                when (e.code()) {
                    UNAUTHORIZED -> {
                        // A body that cannot be read or is not valid JSON, or a missing body or
                        // content type, is caught here and leaves the message null.
                        try {
                            val body = e.response().errorBody()!!
                            val source = body.source()
                            // Buffers the whole error body before reading it. An IOException here
                            // is caught by the surrounding catch and leaves the message null.
                            source.request(java.lang.Long.MAX_VALUE)
                            val buffer = source.buffer()
                            val contentType = body.contentType()!!
                            // charset(...) returns the UTF-8 default when the media type names no
                            // charset, so UTF-8 is used in that case.
                            val charset = contentType.charset(Charset.forName("UTF-8"))!!
                            // Reading a clone leaves the body's buffered bytes unread by this
                            // parse.
                            val copy = buffer.clone()
                            var bodyString = copy.readString(charset)
                            val gson = Gson()
                            val  baseResponse  = gson.fromJson<BaseResponse<*>>(bodyString, BaseResponse::class.java)
                            // This list has no -107 branch, so a body with code "-107" ends in
                            // 未知错误 here, while getMessage returns the rate-limit message for it.
                            val code = baseResponse.code
                            if (code.equals(LOGIN_AUTH_REQUEST_METHOD_ERROR)) {
                                ex.message = "身份验证方法错误"
                            }  else if (code.equals(LOGIN_AUTH_USERNAME_OR_PWD_EMPTY)) {
                                ex.message = "用户名或密码错误"
                            }  else if (code.equals(LOGIN_AUTH_USER_NOT_FOUND)) {
                                ex.message = "用户不存在"
                            }  else if (code.equals(LOGIN_AUTH_PASSWORD_INVALID)) {
                                ex.message = "密码错误"
                            } else if (code.equals(LOGIN_AUTH_USER_LOGGED_IN)) {
                                ex.message = "用户已登录"
                            } else if (code.equals(LOGIN_AUTH_USER_LOGGED_IN_AT_OTHER)) {
                                ex.message = "用户已在其他设备登录"
                            } else if (code.equals(JWT_AUTH_HEADER_EMPTY)) {
                                ex.message = "请求报头不能为空"
                            } else if (code.equals(JWT_AUTH_HEADER_INVALID)) {
                                ex.message = "无效请求报头"
                            } else if (code.equals(JWT_AUTH_TOKEN_EMPTY)) {
                                ex.message = "token不能为空"
                            } else if (code.equals(JWT_AUTH_TOKEN_INVALID)) {
                                ex.message = "token无效"
                            } else if (code.equals(JWT_AUTH_TOKEN_EXPIRED)) {
                                ex.message = "token已过期"
                            } else if (code.equals(JWT_AUTH_ILLEGAL_ACCESS_TOKEN)) {
                                ex.message = "token已失效"
                            } else if (code.equals(JWT_AUTH_ILLEGAL_REFRESH_TOKEN)) {
                                ex.message = "refershToken已失效"
                            } else if (code.equals(JWT_AUTH_USER_LOGOUT)) {
                                ex.message = "用户已退出登录"
                            } else if (code.equals(JWT_AUTH_NO_PERMISSION)) {
                                ex.message = "用户没有此URL访问权限"
                            } else if (code.equals(UNKNOWN_ERROR)) {
                                ex.message = "未知错误"
                            } else {
                                ex.message = "未知错误"
                            }
                        } catch (ee: Exception) {
                            ee.printStackTrace()
                        }
                    }
                    // Same status-to-message table as in getMessage; only the 401 case reads the
                    // body.
                    FORBIDDEN -> ex.message = "禁止访问"
                    NOT_FOUND -> ex.message = "接口不存在"
                    REQUEST_TIMEOUT -> ex.message = "请求超时，请检查网络"
                    GATEWAY_TIMEOUT -> ex.message = "网关超时"
                    INTERNAL_SERVER_ERROR -> ex.message = "内部服务器错误"
                    BAD_GATEWAY -> ex.message = "网关错误"
                    SERVICE_UNAVAILABLE -> ex.message = "服务不可用"
                    else -> ex.message = "网络错误"
                }
                // This return holds the HTTP_ERROR category even when the 401 branch caught an
                // exception and set no message.
                return ex
            } else if (e is ServerException) {
                // This is the only branch whose category comes from the exception itself rather
                // than from ERROR, so a ServerException with the default code yields 0.
                ex = ResponeThrowable(e, e.code)
                ex.message = e.message
                return ex
            } else if (e is JsonParseException || e is JSONException) {
                // Both the Gson and the org.json parse exceptions map to PARSE_ERROR with one
                // message.
                ex = ResponeThrowable(e, ERROR.PARSE_ERROR)
                ex.message = "解析错误"
                return ex
            } else if (e is ConnectException) {
                ex = ResponeThrowable(e, ERROR.NETWORD_ERROR)
                ex.message = "连接失败"
                return ex
            } else if (e is SSLHandshakeException) {
                ex = ResponeThrowable(e, ERROR.SSL_ERROR)
                ex.message = "证书验证失败"
                return ex
            } else {
                // UnknownHostException, SocketTimeoutException and every other unmatched type fall
                // here with the UNKNOWN category. getMessage, by contrast, gives the first two
                // their own messages.
                ex = ResponeThrowable(e, ERROR.UNKNOWN)
                ex.message = "未知错误"
                return ex
            }
        }
    }
}
