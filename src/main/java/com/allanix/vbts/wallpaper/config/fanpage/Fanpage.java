/*
 * Holds one fanpage entry as read from the config; MenuUtil.fb opens its link.
 */
package com.allanix.vbts.wallpaper.config.fanpage;

/**
 * The fanpage entry chosen for the user's country ("def" when none matches).
 */
public class Fanpage {
    private String link;
    private String target;
    private boolean enable;

    /**
     * Fields are set only here, and with no setters the entry stays as built.
     */
    public Fanpage(String link, String target, boolean enable) {
        this.link = link;
        this.target = target;
        this.enable = enable;
    }

    public String getLink() {
        return link;
    }

    public boolean isEnable() {
        return enable;
    }
}
