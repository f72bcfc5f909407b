/*
 * Holds one contract record that is serializable: codes, names, area, price and phone as text,
 * dates as long values, and state codes as text. getLocalContractState and
 * getLocalCustomerContractState turn the stored numeric state text into a local int code through
 * CONTRACTSTATUS.serverStatuMapLocal. Every other member is a plain accessor with no checks.
 */
package com.galronix.app.lib.common.bean;

import com.galronix.app.lib.common.state.CONTRACTSTATUS;

import java.io.Serializable;

public class ContractBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible. Changing it breaks deserialization of data written earlier.
     */
    private static final long serialVersionUID = 1200262654012436639L;
    private String contract_code;
    private String total_price;
    private String sales_name;
    private String contract_id;
    private String contract_area;
    private String contact_tel;
    private long sign_date;
    private String customer_name;
    /**
     * Both state fields hold a number written as text. They are parsed only when one of the
     * local-state methods is called.
     */
    private String contract_state;
    private String contract_work_state;
    private long contract_sign_date;
    private long contract_end_date;
    private long contract_begin_date;

    /**
     * Parses contract_state with Integer.parseInt, so null or non-numeric text throws
     * NumberFormatException here. The parsed number is the lookup key; for example "3" looks up
     * key 3. The int returned is whatever the map holds for that key.
     */
    public int getLocalContractState() {
        return CONTRACTSTATUS.serverStatuMapLocal.get(Integer.parseInt(getContract_state()));
    }

    /**
     * Same steps as getLocalContractState, but it reads contract_work_state and still uses the
     * same serverStatuMapLocal table.
     */
    public int getLocalCustomerContractState() {
        return CONTRACTSTATUS.serverStatuMapLocal.get(Integer.parseInt(getContract_work_state()));
    }

    public String getContract_code() {
        return contract_code;
    }

    public void setContract_code(String contract_code) {
        this.contract_code = contract_code;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getSales_name() {
        return sales_name;
    }

    public void setSales_name(String sales_name) {
        this.sales_name = sales_name;
    }

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public String getContract_area() {
        return contract_area;
    }

    public void setContract_area(String contract_area) {
        this.contract_area = contract_area;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }

    public long getSign_date() {
        return sign_date;
    }

    public void setSign_date(long sign_date) {
        this.sign_date = sign_date;
    }

    /**
     * Returns "" instead of null, so callers can show or concatenate the customer name without a
     * null check. The field itself may still be null.
     */
    public String getCustomer_name() {
        return customer_name == null ? "" : customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getContract_state() {
        return contract_state;
    }

    public void setContract_state(String contract_state) {
        this.contract_state = contract_state;
    }

    public long getContract_sign_date() {
        return contract_sign_date;
    }

    public void setContract_sign_date(long contract_sign_date) {
        this.contract_sign_date = contract_sign_date;
    }

    public long getContract_end_date() {
        return contract_end_date;
    }

    public void setContract_end_date(long contract_end_date) {
        this.contract_end_date = contract_end_date;
    }

    public long getContract_begin_date() {
        return contract_begin_date;
    }

    public void setContract_begin_date(long contract_begin_date) {
        this.contract_begin_date = contract_begin_date;
    }

    public String getContract_work_state() {
        return contract_work_state;
    }

    public void setContract_work_state(String contract_work_state) {
        this.contract_work_state = contract_work_state;
    }
}
