/*
 * Holds small numeric helpers: clamping, unsigned byte views, two-digit hex and boolean
 * conversions.
 */
package com.galronix.app.util.extensions

fun Int.between(min: Int, max: Int) = Math.max(min, Math.min(this, max))


/**
 * For example, byte 0x0A becomes 10, then "a", then "0a".
 */
fun Byte.toUnsiginHex() = toUnSiginInt().toString(16).let {
    return@let if (it.length < 2) "0$it" else it
}

fun Byte.toBoolean() = this != ((0).toByte())
fun Int.toBoolean() = this != 0
fun Boolean.toByte(): Byte = if (this) 1 else 0
fun Boolean.toInt(): Int = if (this) 1 else 0

fun Byte.toUnSiginInt(): Int = toInt() and 0xFF
