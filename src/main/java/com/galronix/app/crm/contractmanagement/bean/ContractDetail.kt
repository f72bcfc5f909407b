/*
 * Holds the payload of getContractInfo as mutable fields. Most strings default to empty, so unset
 * values read as empty text.
 */
package com.galronix.app.crm.contractmanagement.bean

class ContractDetail {
    var contract_id = 0
    var contract_code = ""
    var contract_state = ""
    var customer_name = ""
    var contact_name = ""
    var contact_tel = ""
    /**
     * This field and reason are the only nullable fields, so callers must check them for null.
     */
    var customer_id: String? = null
    var customer_id_no = ""
    var begin_date = ""
    var end_date = ""
    var work_times = ""
    var pre_price = ""
    var total_price = ""
    var contract_area = ""
    var sign_date = ""
    var work_address = ""
    var remark = ""
    var sales_name = ""
    var work_type = 0
    var price_type = 0
    var id_no_type = 0
    var field_list = ArrayList<FieldBean>()
    var contract_paper_imgs = ""
    var show_contract_paper_imgs = ""
    var reason: String? = null
    var sales_id = 0
}
