package com.galronix.app.crm.servicecontract.enums

import java.io.Serializable

/**
 * Implements Serializable so values can go into a Bundle; enum constants serialize by name, so
 * renaming one breaks stored values.
 */
enum class ContractType : Serializable {
    //合同编号
    CONTRACT_NUM,

    //单位名称
    COMPANY_NAME,

    //联系人
    LINKNAME,

    //联系方式
    LINKNUM,

    //身份证、组织机构代码证
    CARDINFO,

    //开始时间
    START_TIME,

    //结束时间
    END_TIME,

    //签约时间
    SIGN_TIME,

    //工作地址
    WORK_ADDRESS,

    //工作次数
    WORK_COUNT,

    //合同金额
    CONTRACT_MONEY,

    //补丁附图
    PATCH_DRAW,

    //预付金额
    PRE_PAY_MONEY,

    //工作面积
    WORK_AREA,

    //备注
    REMARK
}
