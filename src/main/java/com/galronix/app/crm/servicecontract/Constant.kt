/*
 * Shared Intent extra keys, request codes and integer type codes for the service-contract screens
 * and the Launcher that starts them.
 */
package com.galronix.app.crm.servicecontract

object Constant {
    val editType = "editType"

    val EDITRESULT = "editResult"


    /**
     * Every launch in Launcher except the customer picker uses this code.
     */
    val EDIT_REQUEST_CODE = 1

    /**传递合同对象*/
    val CONTRACT = "contract"

    /**图片选择结果*/
    val PICS_REQUEST_CODE = 2

    val CUSTOMER_REQUEST_CODE = 3

    /**身份证正反面*/
    val TYPE_IDCARD = 1

    /**营业执照，组织机构代码*/
    val TYPE_ORGANIZE = 2

    /**一次性收费*/
    val TYPE_SIGNLE = 1

    /**按年收费*/
    val TYPE_TOTAL = 2

    /**Type null类型*/
    val TYPE_NONE = -1

    /**类型*/
    val TYPE = "type"

    var TYPE_SINGLE_TIME = 1

    var TYPE_YEAR = 2
}
