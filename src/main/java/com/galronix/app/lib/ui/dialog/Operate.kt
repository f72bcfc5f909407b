/*
 * Holds an operator's id, name and phone as nullable strings and implements Parcelable so an
 * instance can be passed through a Parcel, for example in an Intent or Bundle.
 */
package com.galronix.app.lib.ui.dialog

import android.os.Parcel
import android.os.Parcelable

/**
 * 操作人
 */
class Operate():Parcelable {

    var op_id: String? = null

    var op_name: String? = null

    var op_tel: String? = null

    /**
     * Reads the fields in the same order writeToParcel writes them, and a null written there reads
     * back as null; changing one order without the other mixes up the values.
     */
    constructor(parcel: Parcel) : this() {
        op_id = parcel.readString()
        op_name = parcel.readString()
        op_tel = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(op_id)
        parcel.writeString(op_name)
        parcel.writeString(op_tel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Operate> {
        override fun createFromParcel(parcel: Parcel): Operate {
            return Operate(parcel)
        }

        override fun newArray(size: Int): Array<Operate?> {
            return arrayOfNulls(size)
        }
    }
}
