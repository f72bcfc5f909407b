package com.galronix.app.lib.common.bean;

/**
 * One row of a bottom list dialog: the flag sent to the server and the text shown.
 */
public class ListDialogBean {
    private String flag;
    private String desc;

    public ListDialogBean(String flag, String desc) {
        this.flag = flag;
        this.desc = desc;
    }

    public String getFlag() {
        return flag;
    }

    public String getDesc() {
        return desc;
    }
}
