package com.galronix.app.lib.common.bean;

import com.galronix.app.lib.ui.sortview.SortModel;

/**
 * A customer as the server sends it (snake_case fields) plus the fields the add/edit screen
 * fills (CustomerName...ContactTel); type flags "1" company, "2" person; value flags "2".."4".
 */
public class CustomerBean extends SortModel {
    private int customer_id;
    private String customer_name;
    private String customer_type;
    private String customer_value;
    private String contact_name;
    private String contact_tel;

    private String CustomerName;
    private String CustomerType;
    private String CustomerValue;
    private String ContactName;
    private String ContactTel;

    public int getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_type() {
        return customer_type;
    }

    public String getCustomer_value() {
        return customer_value;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(String customerType) {
        CustomerType = customerType;
    }

    public String getCustomerValue() {
        return CustomerValue;
    }

    public void setCustomerValue(String customerValue) {
        CustomerValue = customerValue;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getContactTel() {
        return ContactTel;
    }

    public void setContactTel(String contactTel) {
        ContactTel = contactTel;
    }

    /**
     * Feeds the A–Z list: the sort name is the customer name.
     */
    public void adapterSortMoldel() {
        setName(customer_name);
    }

    /**
     * Copies the server fields into the edit fields before the customer is edited.
     */
    public void adapterAddOrUpdate() {
        CustomerName = customer_name;
        CustomerType = customer_type;
        CustomerValue = customer_value;
        ContactName = contact_name;
        ContactTel = contact_tel;
    }
}
