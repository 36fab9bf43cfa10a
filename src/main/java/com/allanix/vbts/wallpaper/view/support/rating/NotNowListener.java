/*
 * Called by FiveStarsDialog when its not-now button is tapped.
 */
package com.allanix.vbts.wallpaper.view.support.rating;

public interface NotNowListener {
    void OnNotNowReview();
}
