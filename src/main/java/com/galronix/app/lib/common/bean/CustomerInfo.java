/*
 * Adds a list of contracts to the customer data inherited from CustomerBean. The list reference is
 * stored and returned as is, so the caller and this object share one list.
 */
package com.galronix.app.lib.common.bean;

import java.util.List;

public class CustomerInfo extends CustomerBean {
    List<ContractBean> contract_list;

    public List<ContractBean> getContract_list() {
        return contract_list;
    }

    public void setContract_list(List<ContractBean> contract_list) {
        this.contract_list = contract_list;
    }
}
