/*
 * A refresh reply's two token strings, both of which may be null.
 */
package com.galronix.lib.retrofit.extension.bean

/**
 * Result of auth/refresh.
 */
class RefreshToken {
    var access_token: String? = null
    var refresh_token: String? = null
}
