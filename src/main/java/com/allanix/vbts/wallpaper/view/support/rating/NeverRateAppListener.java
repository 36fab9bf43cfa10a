/*
 * Called by FiveStarsDialog when its never button is tapped.
 */
package com.allanix.vbts.wallpaper.view.support.rating;

public interface NeverRateAppListener {
    void OnNeverRateApp();
}
