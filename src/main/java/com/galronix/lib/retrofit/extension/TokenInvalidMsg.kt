/*
 * Declares TokenInvalidMsg, a class with no properties or methods.
 */
package com.galronix.lib.retrofit.extension

class TokenInvalidMsg()
