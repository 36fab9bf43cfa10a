/*
 * Preference keys under which ConfigManager stores each fetched config section as raw JSON text,
 * plus the key for the app-open counter.
 */
package com.allanix.vbts.wallpaper.config;

public class ConfigConstants {
    public static final String PREF_CONFIG_SAVE_ALBUMS = "config_albums";
    public static final String PREF_CONFIG_FANPAGE = "config_fanpage";
    public static final String PREF_CONFIG_SHOP_MODEL = "config_shop_model";
    public static final String PREF_CONFIG_MORE_APP = "config_more_app";
    public static final String PREF_CONFIG_UPDATE_APP = "config_update";
    public static final String PREF_CONFIG_REDIRECT = "config_redirect";
    /**
     * Holds an int written by increaseOpenCount, unlike the JSON string keys above.
     */
    public static final String PREF_OPEN_COUNT = "open_count";
}
