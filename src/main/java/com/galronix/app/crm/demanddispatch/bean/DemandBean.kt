package com.galronix.app.crm.demanddispatch.bean

/**
 * Fields default to empty strings, so an unset field reads as "" rather than null.
 */
class DemandBean {
    //需求id
    var requirement_id = ""
    //需求名 requirements
    var requirements_name = ""
    //作物 crop
    var crop_type = ""
    //日期
    var create_at = ""
    //合同编号
    var contract_code = ""
    //合同id
    var contract_id = ""
    var work_date_miles = ""
}
