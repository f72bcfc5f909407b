/*
 * Turns a numeric string into plain text without trailing zeros, so "100.0" gives "100";
 * non-numeric input throws NumberFormatException.
 */
package com.galronix.app.crm.servicecontract

import java.math.BigDecimal

object NumUtil {
    fun getPrettyNumber(number: String): String {
        var ret = BigDecimal.valueOf(number.toDouble()).stripTrailingZeros().toPlainString()
        if ("0.0".equals(ret)) {
            ret = "0"
        }
        return ret
    }
}
