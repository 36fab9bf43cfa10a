package com.allanix.vbts.wallpaper.view.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.allanix.vbts.wallpaper.util.LogDebug;

/**
 * The full-screen pager. A pinch in a zoomable page can hand the pager a pointer index that is
 * already gone, on which ViewPager throws; that gesture is left to the page instead.
 */
public class MyViewPager extends ViewPager {
    private final String TAG = getClass().getSimpleName();

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogDebug.e(TAG, e.getMessage());
            return false;
        }
    }
}
