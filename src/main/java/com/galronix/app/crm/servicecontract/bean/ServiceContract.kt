/*
 * Holds one service contract's data as mutable fields with empty-string or -1 defaults. It is
 * Serializable, so the whole object can be written through Java serialization. isInput reports
 * whether any of its user-entered text fields has been filled.
 */
package com.galronix.app.crm.servicecontract.bean

import android.text.TextUtils

import java.io.Serializable

class ServiceContract: Serializable {

    //数据库id
    var contractId = 0
    //登录id
    var salesId = 0
    //客户id
    var customerId = 0
    //公司名称
    var customerName = ""
    //联系人姓名
    var contactName = ""
    //合同编码
    var contractCode = ""
    //证件类型
    var idNoType = -1
    //合同资费
    var priceType = -1
    //服务类型
    var workType = -1
    //联系电话
    var contactTel = ""
    //证件号码
    var customerIdNo = ""
    //合同开始时间
    var beginTime = ""
    //合同结束时间
    var endTime = ""
    //合同签订时间
    var signTime = ""
    //签订地址
    var workAddress = ""
    //服务次数
    var workTimes = ""
    //设备
    var fields = ""
    //服务年限
    var workArea = ""
    //合同金额
    var contractTotalPrice = ""
    //预付金额
    var prePay = ""
    //合同备注
    var remark = ""
    //合同纸质版图片
    var paperContractImgs = ""
    //显示出来的合同纸质版图片
    var showContractPaperImgs = ""
    /**
     * 判断是否已经输入
     */
    fun isInput(): Boolean{
        // Returns true at the first non-empty string among the fifteen checked. The ids, the three
        // -1 type codes, fields and paperContractImgs are never checked, so a contract with only
        // those set still counts as not input. A value of only spaces counts as input, because
        // TextUtils.isEmpty tests only for null or zero length.
        if(!TextUtils.isEmpty(contractCode)){
            return true
        }
        if(!TextUtils.isEmpty(customerName)){
            return true
        }
        if(!TextUtils.isEmpty(contactName)){
            return true
        }
        if(!TextUtils.isEmpty(contactTel)){
            return true
        }
        if(!TextUtils.isEmpty(customerIdNo)){
            return true
        }
        if(!TextUtils.isEmpty(beginTime)){
            return true
        }
        if(!TextUtils.isEmpty(endTime)){
            return true
        }
        if(!TextUtils.isEmpty(signTime)){
            return true
        }
        if(!TextUtils.isEmpty(workAddress)){
            return true
        }
        if(!TextUtils.isEmpty(workTimes)){
            return true
        }
        if(!TextUtils.isEmpty(contractTotalPrice)){
            return true
        }
        if(!TextUtils.isEmpty(workArea)){
            return true
        }
        if(!TextUtils.isEmpty(prePay)){
            return true
        }
        if(!TextUtils.isEmpty(remark)){
            return true
        }

        // Only the displayed image string is checked here; paperContractImgs is not.
        if(!TextUtils.isEmpty(showContractPaperImgs)){
            return true
        }
        // Reached only when all fifteen checked strings are empty, as on a freshly constructed
        // contract.
        return false
    }

}
