/*
 * Bean for one row of a sorted name list: a display name, an id and the sort letter that SortUtils
 * derives from the name. It is Serializable, so it can go into an Intent or Bundle as an extra.
 */
package com.galronix.app.lib.ui.sortview;

import java.io.Serializable;

/**
 * A named row of an A–Z list; sortLetters is filled by SortUtils.
 */
public class SortModel implements Serializable {

    private String name;
    private int staffId;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
