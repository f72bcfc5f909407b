/*
 * Converts area and volume figures between units and trims floats to a set number of decimals.
 * Most Float conversions divide or multiply, then pass through keepDecimals, which truncates
 * instead of rounding. roundDecimals rounds away from zero, and the Double overloads round half
 * up. The String helpers format with fixed 0.00-style patterns.
 */
package com.galronix.app.lib.common.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

object UnitUtil {


    fun squareMetre2Hectare(squareMetre: Float) :Float{
        return keepDecimals(squareMetre/10000,2)
    }

    fun mu2Hectare(mu: Float):Float  {
        // Rounds half up, unlike the truncating conversions; mu / 15.0 is already a Double, e.g.
        // 20 gives 1.33.
        return (BigDecimal(mu / 15.0)).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    fun squareMetre2Mu(squaremetre: Float):Float{
        // Truncation shows here: 1000 m² gives 1.4999999, which is cut to 1.49 rather than rounded
        // to 1.5.
        return keepDecimals(squaremetre/ 666.6667f,2)
    }

    fun mu2SquareMetre(mu:Float) :Float{
        var squareMetre= mu* 666.6667f;
        return keepDecimals(squareMetre,2)
    }

    fun ml2L(ml: Float):Float{
        return keepDecimals(ml/1000,2)
    }






    /**
     *　保留小数位数
     */
    fun keepDecimals(value: Float, keepNum: Int = 1): Float {
        try {
            // Plain digits, never the exponent form (1.3333334E7), with one place past the cut.
            val s: String = BigDecimal(value.toString()).setScale(keepNum + 1, RoundingMode.DOWN).toPlainString()
            // Cuts keepNum digits after the point.
            var total = s.indexOf(".") + 1 + keepNum
            // With keepNum 2, 3.14159 becomes "3.141", then "3.14"; with keepNum 0 the cut stops
            // at the point and "3." parses as 3.0.
            return s.substring(0, total).toFloat()
        } catch (e: Exception) {
            //　截取失败时改用格式化保留小数
            if (keepNum <= 0) {
                // This fallback is reached only for a negative keepNum, which leaves no point so
                // substring fails, or for a NaN or infinite value.
                return DecimalFormat("0.00").format(value).toFloat()
            }
            val zero = StringBuilder()
            for (x in 0 until keepNum) {
                zero.append("0")
            }
            val df = DecimalFormat("0.$zero")
            val decimalFormatSymbols = DecimalFormatSymbols()
            // Forces '.' so toFloat can parse the text under locales that write a comma.
            decimalFormatSymbols.decimalSeparator = '.'
            df.decimalFormatSymbols = decimalFormatSymbols
            return df.format(value).toFloat()
        }
    }

    /**
     * 保留小数位数(向上进位)
     */
    fun roundDecimals(value: Float, keepNum: Int = 1): Float {
        // A fixed locale, so the point is always '.' and the text parses.
        val numberFormat = NumberFormat.getNumberInstance(Locale.ROOT)
        numberFormat.maximumFractionDigits = keepNum
        // UP moves away from zero on any remainder: 1.231 gives 1.24, and -1.231 gives -1.24.
        numberFormat.roundingMode = RoundingMode.UP
        // 不使用千位分隔符，保证结果可以解析为数字
        numberFormat.isGroupingUsed = false
        // Formats the Float's own decimal text, not its widened binary value.
        return numberFormat.format(BigDecimal(value.toString())).toFloat()
    }




    /**
     * 保留小数位数
     */
    fun keepDecimals(value: Double, keepNum: Int): Double {
        // BigDecimal(value) keeps the exact binary double, so 2.675, which is stored just below,
        // rounds to 2.67.
        return BigDecimal(value).setScale(keepNum, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * 查看值是否为整数，如果是整数，直接取整，否则保留原值
     * */
    fun keepEffective(value: Float): String {
        // Whole values drop the fraction: 3.0 gives "3", while 3.5 stays "3.5".
        return if (value % 1 == 0F) {
            value.toInt().toString()
        } else {
            value.toString()
        }
    }


    fun m2km(m: String): String {
        val metres: Float = m.toFloat()
        val km = metres / 1000
        // Example: "1500" gives "1.50"; DecimalFormat rounds half-even and uses the default
        // locale's separator.
        return DecimalFormat("0.00").format(km)
    }


    fun keepTwoDecimal(original: Float): String {
        val df = DecimalFormat("0.00")
        return df.format(original)
    }

    fun keepTwoDecimal(original: String): String {
        val df = DecimalFormat("0.00")
        return df.format(original.toFloat())
    }


    fun keepDecimalPlaces(originalValue: String, keepNum: Int): String {
        val zero = StringBuffer()
        for (x in 0 until keepNum) {
            zero.append("0")
        }
        val df = DecimalFormat("0.$zero")
        return df.format(originalValue.toDouble())
    }

    fun keepDecimalPlaces(originalValue: Double, keepNum: Int): Double {
        val zero = StringBuffer()
        for (x in 0 until keepNum) {
            zero.append("0")
        }
        val df = DecimalFormat("0.$zero", DecimalFormatSymbols(Locale.ROOT))
        return df.format(originalValue).toDouble()
    }
}
