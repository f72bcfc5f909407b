/*
 * Wraps one connection flag given at construction. The field is public and not final, so it can
 * also be read or changed directly.
 */
package com.galronix.app.lib.common.bean;

public class NetStatus {
    public boolean isConnect;

    public NetStatus(boolean isConnect) {
        this.isConnect = isConnect;
    }

    public boolean isConnect() {
        return isConnect;
    }
}
