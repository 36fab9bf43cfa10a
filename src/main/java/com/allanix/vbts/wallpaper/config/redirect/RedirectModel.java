/*
 * Holds the redirect notice read from the config; RedirectAppDialog shows its title and message.
 */
package com.allanix.vbts.wallpaper.config.redirect;

/**
 * The redirect notice from the config; when enabled, the splash offers to open url.
 */
public class RedirectModel {
    private boolean enable;
    private String title;
    private String message;
    private String url;

    /**
     * Fields are set only here, so the notice stays as built.
     */
    public RedirectModel(boolean enable, String title, String message, String url) {
        this.enable = enable;
        this.title = title;
        this.message = message;
        this.url = url;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The getter's name differs from the field: url comes back as the redirect target.
     */
    public String getRedirectUrl() {
        return url;
    }
}
