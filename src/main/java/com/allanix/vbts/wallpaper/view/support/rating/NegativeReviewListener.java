/*
 * Called by FiveStarsDialog with a rating at or below its bound.
 */
package com.allanix.vbts.wallpaper.view.support.rating;

public interface NegativeReviewListener {
    void onNegativeReview(int rating);
}
