/*
 * Mutable holder for one nullable account string, null until assigned.
 */
package com.galronix.app.datacollection.bean

class LoginData {
    //帐号，登录用户所用帐号
    var account:String? = null
}
