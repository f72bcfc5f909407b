/*
 * Describes one row of an editable form. Each row has an int flag, an int indicator, a key label,
 * a hint, an optional value, and two booleans for whether the row is a group header or a divider.
 * The shorter constructor delegates to the full one with a null value, and the setters let the
 * value be filled in later.
 */
package com.galronix.app.lib.common.bean;

public class EditAbleBean {
    private int keyIndictor;
    private String key;
    private String hint;
    private String value;
    private int flag;

    /**
     * These two flags are package-private, so classes in this package can read or write them
     * directly, not only through isGroup, setGroup, isDivide and setDivide.
     */
    boolean isGroup;
    boolean isDivide;

    public EditAbleBean(int flag, int keyIndictor, String key, String hint, String value, boolean isGroup, boolean isDivide) {
        this.flag = flag;
        this.keyIndictor = keyIndictor;
        this.key = key;
        this.hint = hint;
        this.value = value;
        this.isGroup = isGroup;
        this.isDivide = isDivide;
    }

    /**
     * Delegates with value set to null. getValue returns null until setValue is called.
     */
    public EditAbleBean(int flag, int keyIndictor, String key, String hint, boolean isGroup, boolean isDivide) {
        this(flag, keyIndictor, key, hint, null, isGroup, isDivide);
    }

    public int getKeyIndictor() {
        return keyIndictor;
    }

    public void setKeyIndictor(int keyIndictor) {
        this.keyIndictor = keyIndictor;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isDivide() {
        return isDivide;
    }

    public void setDivide(boolean divide) {
        isDivide = divide;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
