/*
 * Exception type with no added state; its constructors pass the message, the cause and the
 * suppression and stack-trace flags straight to Exception.
 */
package com.galronix.app.gs.lib.retrofit.Exception

/**
 * 请求状态码错误
 */
class ResponseCodeErrorException : Exception {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
    constructor(message: String?, cause: Throwable?, enableSuppression: Boolean, writableStackTrace: Boolean) :
            super(message, cause, enableSuppression, writableStackTrace)
}
