// Stand-in for the unserved LoopingViewPager library's LoopingViewPager, written from its callers
// here (DetailProductDialog and its ViewBinder). A ViewPager that, with a looping
// LoopingPagerAdapter, starts on the first real page and, once a swipe settles on an extra end
// page, jumps without animation to the real page showing the same item. The indicator listener gets
// item positions (0 to getIndicatorCount()-1), not pager pages.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {

    private IndicatorPageChangeListener mIndicatorListener;

    /**
     * Only ViewPager reads the layout attributes here. The library's LoopingViewPager also reads
     * its own, such as autoScroll and scrollInterval, and can turn pages by itself, which this one
     * never does.
     */
    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LoopingPagerAdapter<?> adapter = loopingAdapter();
                if (mIndicatorListener != null && adapter != null) {
                    mIndicatorListener.onIndicatorProgress(adapter.toListPosition(position), positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                LoopingPagerAdapter<?> adapter = loopingAdapter();
                if (mIndicatorListener != null && adapter != null) {
                    mIndicatorListener.onIndicatorPageChange(adapter.toListPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LoopingPagerAdapter<?> adapter = loopingAdapter();
                if (state != SCROLL_STATE_IDLE || adapter == null || !adapter.isLooping()) return;
                int current = getCurrentItem();
                if (current == 0) {
                    setCurrentItem(adapter.getCount() - 2, false);
                } else if (current == adapter.getCount() - 1) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    private LoopingPagerAdapter<?> loopingAdapter() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof LoopingPagerAdapter ? (LoopingPagerAdapter<?>) adapter : null;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        LoopingPagerAdapter<?> looping = loopingAdapter();
        if (looping != null && looping.isLooping()) {
            setCurrentItem(1, false);
        }
    }

    public int getIndicatorCount() {
        LoopingPagerAdapter<?> adapter = loopingAdapter();
        if (adapter != null) return adapter.getListCount();
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        mIndicatorListener = listener;
    }

    public interface IndicatorPageChangeListener {
        void onIndicatorProgress(int selectingPosition, float progress);

        void onIndicatorPageChange(int newIndicatorPosition);
    }
}
