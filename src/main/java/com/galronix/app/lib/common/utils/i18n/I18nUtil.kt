/*
 * Implements II18n with labels chosen from the default locale's language on every call: currencies
 * are 元 for Chinese, 円 for Japanese and USD otherwise, with symbols ¥ or $, and areas are 亩 for
 * Chinese and ha otherwise. conversionSquareMetersArea converts square metres with private helpers
 * that repeat UnitUtil's arithmetic, rounding mu half up and truncating hectares, then appends
 * getAreUnit's label.
 */
package com.galronix.app.lib.common.utils.i18n

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object I18nUtil:II18n {


    override fun getCurrencyUnit(): String {
        val language = Locale.getDefault().language
        // Locale.CHINA.language is "zh", so any Chinese locale, such as zh-TW, matches.
        return if(language == Locale.CHINA.language){
            "元"
        }else if(language==  Locale.ENGLISH.language){
            "USD"
        }else if( language== Locale.JAPANESE.language){
            "円"
        }else{
            "USD"
        }
    }

    override fun getCurrencySymbol(): String {
        val language = Locale.getDefault().language
        return if(language == Locale.CHINA.language){
            "¥"
        }else if(language==  Locale.ENGLISH.language){
            "$"
        }else if( language== Locale.JAPANESE.language){
            "¥"
        }else{
            "$"
        }
    }

    override fun completeCurrencyUnit(price: Any): String {
        // The unit follows the value, e.g. 12.5 gives "12.5元"; the symbol form below puts the
        // symbol in front instead.
        return  price.toString()+ getCurrencyUnit()
    }

    override fun completeCurrencySymbol(price: Any): String {
        return getCurrencySymbol() + price.toString()
    }

    override fun getAreUnit(): String {
        val language = Locale.getDefault().language
        return if(language == Locale.CHINA.language){
            "亩"
        }else{
            "ha"
        }
    }

    override fun conversionSquareMetersArea(squareMeters: Float): String {

        Locale.getDefault().language

        var language = Locale.getDefault().language
        var areUnit = getAreUnit()

        // In a Chinese locale 1000 m² gives "1.5亩"; elsewhere it gives "0.1ha".
        return  if(language == Locale.CHINA.language){
            squareMetre2Mu(squareMeters).toString()+areUnit
        }else{
            squareMetre2Hectare(squareMeters).toString()+areUnit
        }

    }

    override fun completeAreaUnit(area: Any): String {
        return area.toString() + getAreUnit()
    }


    private fun squareMetre2Mu(squaremetre: Float): Float {
        // Rounds where UnitUtil.squareMetre2Mu truncates: 1000 m² gives 1.4999999, which becomes
        // 1.5 here but 1.49 there.
        return roundDecimals(squaremetre / 666.6667f, 2)
    }

    private fun squareMetre2Hectare(squareMetre: Float): Float {
        return keepDecimals(squareMetre / 10000, 2)
    }


    /**
     * 保留小数位数(四舍五入)
     */
    private fun roundDecimals(value: Float, scale: Int = 1): Float {
        val s: String = value.toString().replace(",", ".")
        // Goes through the float's decimal text rather than its widened binary value, so 1.4999999
        // rounds to 1.50.
        var bg = BigDecimal(s).setScale(scale, BigDecimal.ROUND_HALF_UP)
        return bg.toFloat()
    }

    /**
     *　保留小数位数
     */
    private fun keepDecimals(value: Float, scale: Int = 1): Float {
        try {
            // Plain digits, never the exponent form (1.2345E-4), with one place past the cut.
            val s: String = BigDecimal(value.toString()).setScale(scale + 1, RoundingMode.DOWN).toPlainString()
            // Truncates like UnitUtil.keepDecimals.
            var total = s.indexOf(".") + 1 + scale

            // 0.1 with scale 2 gives "0.100", which is cut to "0.10".
            return s.substring(0, total).toFloat()
        } catch (e: Exception) {
            //　截取失败时改用格式化保留小数
            if (scale <= 0) {
                // Reached only for a negative scale or a NaN or infinite value; this branch also
                // forces '.' before parsing.
                val df = DecimalFormat("0.00")
                val decimalFormatSymbols = DecimalFormatSymbols()
                decimalFormatSymbols.decimalSeparator = '.'
                df.decimalFormatSymbols = decimalFormatSymbols
                return df.format(value).toFloat()
            }
            val zero: StringBuilder = StringBuilder()
            for (x in 0 until scale) {
                zero.append("0")
            }

            val df = DecimalFormat("0." + zero)
            val decimalFormatSymbols = DecimalFormatSymbols()
            decimalFormatSymbols.decimalSeparator = '.'
            df.decimalFormatSymbols = decimalFormatSymbols
            return df.format(value).toFloat()
        }
    }
}
