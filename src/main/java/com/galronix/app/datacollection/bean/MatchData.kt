/*
 * Mutable holder for one nullable target-matching method string, initially null.
 */
package com.galronix.app.datacollection.bean

class MatchData{
    //对靶方式
    var matchWay:String? = null
}
