/*
 * Runs once at process start: initializes protection, subscribes this device to push messages on
 * the "all" topic, then readies the preference store.
 */
package com.allanix.vbts.wallpaper;

import androidx.multidex.MultiDexApplication;

import com.allanix.vbts.wallpaper.protect.Protector;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.google.firebase.messaging.FirebaseMessaging;

public class App extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Protector.init();
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        // ConfigManager reads and writes every config section through this store, so it must be
        // initialized before any config call.
        SharedPreferenceUtil.getInstance().init(this);
    }
}
