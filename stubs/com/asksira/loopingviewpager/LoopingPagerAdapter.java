// Stand-in for the unserved LoopingViewPager library's LoopingPagerAdapter, written from its
// caller here (LoopPhotoAdapter). With isInfinite and more than one item, the pager gets one extra
// page at each end: page 0 shows the last item and page count-1 shows the first, so the pager can
// jump back to the real page (see LoopingViewPager) and the loop goes on both ways.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {

    protected Context context;
    protected ArrayList<T> itemList;
    private boolean mIsInfinite;

    public LoopingPagerAdapter(Context context, ArrayList<T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = itemList;
        this.mIsInfinite = isInfinite;
    }

    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    protected abstract void bindView(View convertView, int listPosition, int viewType);

    boolean isLooping() {
        return mIsInfinite && itemList.size() > 1;
    }

    int getListCount() {
        return itemList.size();
    }

    // Maps a pager page to the item it shows.
    int toListPosition(int position) {
        if (!isLooping()) return position;
        if (position == 0) return itemList.size() - 1;
        if (position == itemList.size() + 1) return 0;
        return position - 1;
    }

    @Override
    public int getCount() {
        return isLooping() ? itemList.size() + 2 : itemList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int listPosition = toListPosition(position);
        // The view type is always 0 here, and a new view is inflated for every page. The library's
        // adapter instead takes the type from an overridable getItemViewType(listPosition) and
        // reuses views cached per type.
        View view = inflateView(0, container, listPosition);
        bindView(view, listPosition, 0);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
