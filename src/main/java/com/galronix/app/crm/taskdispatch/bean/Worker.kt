/*
 * Holds a name and phone, both required by its only constructor.
 */
package com.galronix.app.crm.taskdispatch.bean

class Worker {
    var real_name=""
    var phone=""
    constructor(real_name:String,phone:String){
        this.real_name=real_name
        this.phone=phone
    }

}
