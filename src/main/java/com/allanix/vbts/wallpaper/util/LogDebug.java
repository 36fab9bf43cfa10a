/*
 * Thin wrappers over android.util.Log at four levels that prefix every tag with one fixed string,
 * so all the app's messages share a searchable prefix.
 */
package com.allanix.vbts.wallpaper.util;

import android.util.Log;

public class LogDebug {
    private static final String TAG = "LogDebug@";
    public static void d(final String tag, String message){
       Log.d(TAG + tag, message);
    }

    public static void i(final String tag, String message){
       Log.i(TAG + tag, message);
    }

    public static void e(final String tag, String message){
       Log.e(TAG + tag, message);
    }

    public static void v(final String tag, String message){
       Log.v(TAG + tag, message);
    }
}
