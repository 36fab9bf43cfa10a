/*
 * Turns grid scrolling into page requests. Each onScrolled call first clears the loading flag once
 * the item count has grown past the count it last saw. It then finds the furthest visible item
 * across all spans and calls onLoadMore with the next page number and the current count.
 */
package com.allanix.vbts.wallpaper.view.support;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page when the grid's last visible item comes within VISIBLE_THRESHOLD of its
 * end. Page 0 is the one shown at start, so the first call is for page 1. After a call no other
 * is made until the item count has grown, so a page past the end, which adds nothing, ends the
 * paging.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final StaggeredGridLayoutManager mLayoutManager;
    /**
     * The page number only ever grows and is never reset, so one instance serves one list from its
     * start.
     */
    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    // True while a page is awaited; the first one is page 0, handed to the adapter at start.
    private boolean mLoading = true;

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }

        int lastVisibleItemPosition = 0;
        // A staggered grid reports one last-visible position per span, and the largest is used.
        // For example, with two spans ending at 17 and 19 and 22 items, 19 + 5 > 22, so the next
        // page is asked for.
        for (int position : mLayoutManager.findLastVisibleItemPositions(null)) {
            lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
        }
        // The strict comparison counts a trailing window of items: with 22 items, any last
        // position from 18 up triggers a request.
        if (!mLoading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
