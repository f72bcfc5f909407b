/*
 * Upload-grid entry: image source (resource id or path), type and edit-mode flag.
 */
package com.galronix.app.crm.servicecontract.bean;

public class IconUrl {
    public int type;
    public Object url;
    public boolean isInEdit;

    public IconUrl(Object url) {
        this.url = url;
    }

    public IconUrl(int type, Object url) {
        this.type = type;
        this.url = url;
    }
}
