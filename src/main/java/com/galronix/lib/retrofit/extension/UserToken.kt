/*
 * Exposes the user name, tokens and user id as properties backed by default SharedPreferences
 * through the UserTokenKt functions. Every getter reads the stored value, so the backing field is
 * written but never returned.
 */
package com.galronix.lib.retrofit.extension

import com.galronix.app.util.extensions.notifyDataChanged

/**
 * 为用户提供便捷数据访问
 */
object UserToken {

    var userName: String? = null
        get() = getUser()
        set(userName) {
            field = userName
            saveUser(userName)
        }

    var accessToken: String? = null
        get() = getToken()
        set(value) {
            field = value
            saveToken(value)
            notifyDataChanged()
        }

    var refreshToken: String? = null
        get() = getRefreshToken()
        set(value) {
            field = value
            saveRefreshToken(value)
            notifyDataChanged()
        }

    var userId: Int?
        get() = getUserId()
        set(userId) {
            // Null throws here, so clearing the stored id is only possible through
            // saveUserId(null).
            if (userId == null) throw NullPointerException()
            saveUserId(userId)
        }


}
