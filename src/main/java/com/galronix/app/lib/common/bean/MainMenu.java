/*
 * Describes one home screen menu: url comes only from the server data, since it has no setter,
 * while the icon, hint, target screen and count are filled in locally by setters. The class is
 * Serializable, so the whole object can be passed between screens.
 */
package com.galronix.app.lib.common.bean;

import java.io.Serializable;

/**
 * One menu granted by the server (url); the local fields are filled by the home screen.
 */
public class MainMenu implements Serializable {
    private String url;
    /**
     * Local resource values, set by the home screen.
     */
    private int localIcon;
    private int localHint;
    /**
     * The screen this menu opens.
     */
    private Class<?> toClass;
    /**
     * A count set by the home screen for this menu.
     */
    private int unDealMsg;

    public String getUrl() {
        return url;
    }

    public int getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(int localIcon) {
        this.localIcon = localIcon;
    }

    public int getLocalHint() {
        return localHint;
    }

    public void setLocalHint(int localHint) {
        this.localHint = localHint;
    }

    public Class<?> getToClass() {
        return toClass;
    }

    public void setToClass(Class<?> toClass) {
        this.toClass = toClass;
    }

    public int getUnDealMsg() {
        return unDealMsg;
    }

    public void setUnDealMsg(int unDealMsg) {
        this.unDealMsg = unDealMsg;
    }
}
