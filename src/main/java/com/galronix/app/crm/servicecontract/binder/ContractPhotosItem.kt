/*
 * Holds the list of photo URLs for one photos row; init keeps a reference to the given list.
 */
package com.galronix.app.crm.servicecontract.binder

import java.util.ArrayList

class ContractPhotosItem constructor(photoList: ArrayList<String>) {
    var photoList: ArrayList<String> = ArrayList()

    init {
        this.photoList = photoList

    }
}
