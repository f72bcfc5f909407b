package com.galronix.lib.retrofit.extension.exception

/**
 * A response whose code is not success; the message is shown to the user.
 */
class BadCodeException(message: String?) : RuntimeException(message)
