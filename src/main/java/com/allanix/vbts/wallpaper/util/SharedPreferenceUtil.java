/*
 * Wraps one private preferences file behind a lazily made singleton: init binds the file, and
 * typed getters and setters then read and write single keys.
 */
package com.allanix.vbts.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the app's preferences. App.onCreate calls init before any read or write.
 */
public class SharedPreferenceUtil {
    private static final String PREF_NAME = "app_pref";
    private static SharedPreferenceUtil instance;
    /**
     * Null until init runs; every getter and setter dereferences it.
     */
    private SharedPreferences mPref;

    private SharedPreferenceUtil() {
    }

    public static SharedPreferenceUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceUtil();
        }
        return instance;
    }

    public void init(Context context) {
        // MODE_PRIVATE lets only this app read the file.
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get that follows
        // sees the value without waiting.
        mPref.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    /**
     * Keys that are missing read as false.
     */
    public boolean getBoolean(String key) {
        return mPref.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }
}
