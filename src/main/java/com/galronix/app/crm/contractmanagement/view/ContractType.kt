package com.galronix.app.crm.contractmanagement.view

import java.io.Serializable

/**
 * One constant per contract field. Ordinals follow declaration order, so reordering the constants
 * changes them.
 */
enum class ContractType: Serializable {
    /**合同编号*/
    CONTRACT_NUM,
    /**客户公司*/
    COMPANY_NAME,
    /**客户姓名*/
    LINKNAME,
    /**客户电话*/
    LINKNUM,
    /**身份证号码*/
    CARDINFO,
    /**合同开始时间*/
    START_TIME,
    /**合同结束时间*/
    END_TIME,
    /**合同签订时间*/
    SIGN_TIME,
    /**工作地点*/
    WORK_ADDRESS,
    /**作业数量*/
    WORK_COUNT,
    /**合同金额*/
    CONTRACT_MONEY,
    /**补丁信息*/
    PATCH_INFO,
    /**预付金额*/
    PRE_PAY_MONEY,
    WORK_AREA,
    /**备注*/
    REMARK,
    /**合同照片*/
    CONTRACT_PHOTO
}
