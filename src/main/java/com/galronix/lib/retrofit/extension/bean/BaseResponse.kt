package com.galronix.lib.retrofit.extension.bean

/**
 * Response envelope of the extension services; code "000000" means success.
 */
class BaseResponse<T> {
    var code: String? = null
    var message: String? = null
    var result: T? = null
}
