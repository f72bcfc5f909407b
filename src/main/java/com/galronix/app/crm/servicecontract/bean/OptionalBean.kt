/*
 * Carries four constructor values, each also copied once into an m-field that then changes on its
 * own.
 */
package com.galronix.app.crm.servicecontract.bean

class OptionalBean(var title: Int,var content: String,var unit: Int,var unitVisibility: Int) {

    var mTitle: Int = title
    var mContent: String = content
    var mUnit: Int = unit
    var mUnitVisibility: Int = unitVisibility

}
