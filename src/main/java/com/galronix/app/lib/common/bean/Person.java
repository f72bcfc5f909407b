package com.galronix.app.lib.common.bean;

import java.io.Serializable;

/**
 * Result of crm/getPersonInfo. An empty servs means the person may not use the app.
 */
public class Person implements Serializable {
    private int id;
    private String servs;
    private String phone;
    private boolean canDivideTask;

    public int getId() {
        return id;
    }

    public String getServs() {
        return servs;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isCanDivideTask() {
        return canDivideTask;
    }
}
