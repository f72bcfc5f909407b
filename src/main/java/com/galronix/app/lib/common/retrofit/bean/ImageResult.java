/*
 * Holds two URL strings, pictureUrl and showUrl, as a plain mutable bean with getters and setters
 * and no validation.
 */
package com.galronix.app.lib.common.retrofit.bean;

public class ImageResult {

    private String pictureUrl;
    private String showUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }
}
