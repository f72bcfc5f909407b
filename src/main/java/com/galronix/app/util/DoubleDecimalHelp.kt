package com.galronix.app.util

import java.util.Locale

object DoubleDecimalHelp {

    /**
     * 将 data 保留 keepSize 小数点
     * @param data 浮点数
     * @param keepSize 保留小数点数量
     * @return 浮点数
     */
    fun keepDecimal(data: Double, keepSize: Int): Double {
        // A negative keepSize counts as zero; 3.14159 with 2 gives 3.14. Locale.US keeps the "."
        // that toDouble reads, whatever the device's decimal separator.
        return String.format(Locale.US, "%.${keepSize.coerceAtLeast(0)}f", data).toDouble()
    }

}
