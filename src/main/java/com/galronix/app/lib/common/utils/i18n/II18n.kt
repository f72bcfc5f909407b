/*
 * Contract for locale-dependent currency and area labels, with the complete methods attaching a
 * label to any value's text.
 */
package com.galronix.app.lib.common.utils.i18n

interface II18n {


    fun getCurrencyUnit(): String
    fun getCurrencySymbol(): String

    fun completeCurrencyUnit(price:Any):String
    fun completeCurrencySymbol(price:Any):String

    fun getAreUnit(): String

    fun conversionSquareMetersArea(squareMeters: Float):String

    fun completeAreaUnit(area:Any):String

}
