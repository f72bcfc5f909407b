/*
 * Holds one image URL, which is set once by the constructor.
 */
package com.galronix.app.lib.common.bean;

public class Img {
    private String url;

    public Img(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
