/*
 * Holds a description, a selection flag and a type code, copied by init into mutable fields.
 */
package com.galronix.app.crm.servicecontract.bean

class TypeBean(typeDes: String,isSelect: Boolean,type: Int) {
    var mTypeDes: String = ""
    var mIsSelect: Boolean = false
    var mType: Int = -1

    //构建器
    init {
        mTypeDes = typeDes
        mIsSelect = isSelect
        mType = type
    }

}
