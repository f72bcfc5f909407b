package com.galronix.app.lib.common.update;

/**
 * Result of the version check; null when the installed version is the newest.
 */
public class Version {
    private String name;
    private String size;
    private String content;
    private String downloadUrl;
    private String mustUpdate;

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMustUpdate() {
        return mustUpdate;
    }
}
