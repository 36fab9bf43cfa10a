/*
 * Holds the update notice read from the config: an on/off switch, the newest version code and
 * name, and the title and message to show.
 */
package com.allanix.vbts.wallpaper.config.update;

/**
 * The update notice from the config. The prompt shows when versionCode is above the app's.
 */
public class UpdateModel {
    private boolean enable;
    /**
     * A long, so it can hold any int version code that AppInfoUtil returns.
     */
    private long versionCode;
    private String versionName;
    private String title;
    private String message;

    public UpdateModel(boolean enable, long versionCode, String versionName, String title, String message) {
        this.enable = enable;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.title = title;
        this.message = message;
    }

    public boolean isEnable() {
        return enable;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
