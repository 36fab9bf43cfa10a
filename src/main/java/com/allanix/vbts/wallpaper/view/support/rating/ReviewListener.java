/*
 * Called by FiveStarsDialog with a rating above its bound.
 */
package com.allanix.vbts.wallpaper.view.support.rating;

public interface ReviewListener {
    void onReview(int rating);
}
