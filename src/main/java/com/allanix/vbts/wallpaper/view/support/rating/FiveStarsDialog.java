/*
 * Rating prompt configured through a chain of setters. The caller sets the texts, star colour,
 * upper bound and four listeners, then calls showAfter. showAfter counts calls in shared
 * preferences and, once past the threshold, show inflates the layout into an AlertDialog. Each of
 * the dialog's three buttons calls one listener. The rate button passes the whole stars to onRate,
 * which opens the store page or a support mail and then reports the rating. Past the threshold,
 * every further showAfter call shows the dialog again.
 */
package com.allanix.vbts.wallpaper.view.support.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.allanix.vbts.wallpaper.util.menu.MenuUtil;

/**
 * Asks for a star rating. Above the upper bound the store page opens; at or below it a mail to
 * the support address is offered instead.
 */
public class FiveStarsDialog {
    /**
     * This is the preferences key for the running count. Every instance uses the same key, so all
     * prompts add to one shared count.
     */
    private static final String PREF_ACCESS_COUNT = "rate_access_count";
    private final Context mContext;
    private final String mSupportEmail;
    private String mTitle;
    private String mRateText;
    private boolean mForceMode;
    /**
     * This colour is the tint of the filled stars. It stays 0 when setStarColor is not called.
     */
    private int mStarColor;
    /**
     * Ratings above this bound go to the store, and ratings at or below it go to feedback. With a
     * bound of 3, four and five stars open the store, and three or fewer open the mail. The bound
     * is 0 when not set, so an empty bar still goes to feedback.
     */
    private int mUpperBound;
    private ReviewListener mReviewListener;
    private NegativeReviewListener mNegativeReviewListener;
    private NeverRateAppListener mNeverRateAppListener;
    private NotNowListener mNotNowListener;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.mContext = context;
        this.mSupportEmail = supportEmail;
    }

    public FiveStarsDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.mRateText = rateText;
        return this;
    }

    /**
     * In force mode the dialog can't be closed by back or an outside touch: the user must answer.
     */
    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.mForceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setStarColor(int color) {
        this.mStarColor = color;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.mUpperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        this.mReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        this.mNegativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setNeverRateAppListener(NeverRateAppListener listener) {
        this.mNeverRateAppListener = listener;
        return this;
    }

    public FiveStarsDialog setNotNowListener(NotNowListener listener) {
        this.mNotNowListener = listener;
        return this;
    }

    /**
     * Counts the calls and shows the dialog once more than numberOfAccess have been made.
     */
    public void showAfter(int numberOfAccess) {
        // The count is read, incremented and written back before the check. With numberOfAccess 3,
        // the first three calls store 1, 2 and 3 and show nothing; the fourth stores 4 and shows
        // the dialog.
        int count = SharedPreferenceUtil.getInstance().getInt(PREF_ACCESS_COUNT, 0) + 1;
        SharedPreferenceUtil.getInstance().putInt(PREF_ACCESS_COUNT, count);
        if (count > numberOfAccess)
            show();
    }

    private void show() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_rating, null);
        ((TextView) rootView.findViewById(R.id.text_content)).setText(mRateText);
        final RatingBar ratingBar = rootView.findViewById(R.id.rating_bar);
        // Only the progress layer is tinted, which is the filled part of the bar.
        ratingBar.setProgressTintList(ColorStateList.valueOf(mStarColor));

        AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.RoundDialogTheme)
                .setTitle(mTitle)
                .setView(rootView)
                .setPositiveButton(mContext.getString(R.string.rate_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // getRating returns a float, and the cast drops any half star. So 3.5
                        // stars counts as 3 against the bound.
                        onRate((int) ratingBar.getRating());
                    }
                })
                .setNeutralButton(mContext.getString(R.string.rate_not_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mNotNowListener.OnNotNowReview();
                    }
                })
                .setNegativeButton(mContext.getString(R.string.rate_never), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mNeverRateAppListener.OnNeverRateApp();
                    }
                })
                .create();
        // The buttons close the dialog either way. This setting decides only whether back and an
        // outside touch can close it.
        dialog.setCancelable(!mForceMode);
        dialog.show();
    }

    private void onRate(int rating) {
        // The comparison is strict, so a rating equal to the bound takes the feedback path.
        if (rating > mUpperBound) {
            MenuUtil.getInstance(mContext).rate();
            // The listener runs after the store page has been asked for, and likewise after the
            // mail on the other branch.
            mReviewListener.onReview(rating);
        } else {
            MenuUtil.getInstance(mContext).feedback(mSupportEmail);
            mNegativeReviewListener.onNegativeReview(rating);
        }
    }
}
