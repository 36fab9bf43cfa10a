/*
 * Reads the screen size in pixels from the context's resource display metrics; the values follow
 * the current orientation.
 */
package com.allanix.vbts.wallpaper.util;

import android.content.Context;

/**
 * The screen size in pixels.
 */
public class DisplayResolution {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
