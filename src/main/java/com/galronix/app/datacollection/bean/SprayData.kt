/*
 * Mutable holder for one nullable spray-start status string, initially null.
 */
package com.galronix.app.datacollection.bean

class SprayData {
    //开始打药方式
    var sprayStatus:String? = null
}
