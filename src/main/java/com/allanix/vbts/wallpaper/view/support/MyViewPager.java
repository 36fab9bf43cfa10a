/*
 * Subclasses ViewPager without adding any behaviour, keeping only the constructor used when
 * inflating from XML.
 */
package com.allanix.vbts.wallpaper.view.support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The full-screen viewer's pager.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
