/*
 * Shared keys and fixed values: preference keys, intent-extra keys, file and database names, a
 * date pattern and default album JSON. All are compile-time constants, so other classes import
 * them statically.
 */
package com.allanix.vbts.wallpaper.util;

public class Constants {
    public static final int LIKE = 1;
    public static final int UNLIKE = 0;

    //preferences
    public static final String PREF_VIP = "vip";
    public static final String PREF_FIRST_TIME = "first_time";
    public static final String PREF_NEVER_SHOW_RATE_APP = "never_show_rate_app";
    public static final String PREF_UPDATE_APP_NOTI = "update_app_noti";
    public static final String PREF_THEME_DARK = "theme_dark";
    public static final String PREF_PARALLAX_TRIAL = "parallax_trial_count";
    public static final int MAX_PARALLAX_TRIAL = 5;

    public static final String DB_NAME = "v.db";
    public static final String DB_PATH =
            "/data/data/com.allanix.vbts.wallpaper/databases/";
    /**
     * Year-month-day pattern with a four-digit year and two-digit month and day.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String PHOTO_SAVE_DIR = "/sdcard/Pictures/BTS-V-Wallpaper/";
    public static final String PHOTO_TEMP = "photo_temp.jpg";
    /**
     * File name resolved inside the app's internal files directory by ItemSellFetcher, which
     * downloads into it.
     */
    public static final String SHOP_LOCAL_FILE = "item_sell.json";
    public static final String FETCH_CONFIG = "https://files.example/config.json?dl=1";
    /**
     * JSON text whose "album" key holds a one-element array.
     */
    public static final String ALBUMS_DEFAULT = "{\"album\" : [\"v\"]}";

    public static final String INTENT_EXTRA_URL = "url";
    public static final String INTENT_EXTRA_SHOP = "shop";
    public static final String INTENT_EXTRA_ALBUM = "album";
    public static final String INTENT_EXTRA_PHOTO_CLICK_SIGNATURE = "click_signature";
}
