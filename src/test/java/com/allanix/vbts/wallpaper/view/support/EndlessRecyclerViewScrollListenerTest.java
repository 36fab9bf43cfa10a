/*
 * Checks the paging of EndlessRecyclerViewScrollListener on a two-column
 * StaggeredGridLayoutManager grid 400 px tall. onLoadMore must be called once per page as the end
 * comes near, not again while that page is awaited, and never again after a requested page added
 * no items. The page numbers passed are collected in a list. A page arriving is played out by
 * raising Cells.count and notifying the inserted range.
 */
package com.allanix.vbts.wallpaper.view.support;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allanix.vbts.wallpaper.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {

    /** Cells of 100 px, two a row, as many as the pages handed over so far. */
    private static class Cells extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * 20 cells make 10 rows of 100 px, 1000 px in all, so the 400 px grid shows only the first
         * 4 rows at setup.
         */
        int count = 20;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cell = new View(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * scrollToPosition only asks for a layout, and idling the main looper runs it. RecyclerView
     * then passes the changed visible range on to its scroll listeners, which is how the listener
     * here sees the move.
     */
    private static void scrollTo(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksOnceForEachNextPageNearTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        grid.setLayoutManager(layout);
        final List<Integer> pages = new ArrayList<>();
        grid.addOnScrollListener(new EndlessRecyclerViewScrollListener(layout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pages.add(page);
            }
        });
        Cells cells = new Cells();
        grid.setAdapter(cells);
        activity.setContentView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 is on screen and its end is not near yet.
        assertEquals(new ArrayList<Integer>(), pages);

        scrollTo(grid, 19);
        // The first request is for page 1, since the 20 items shown at setup count as page 0.
        assertEquals(Arrays.asList(1), pages);
        // No second call while page 1 is awaited.
        scrollTo(grid, 10);
        scrollTo(grid, 19);
        assertEquals(Arrays.asList(1), pages);

        cells.count = 40;
        // The insert covers positions 20 to 39, matching the raised count, so the grid and the
        // adapter agree on 40 items.
        cells.notifyItemRangeInserted(20, 20);
        scrollTo(grid, 39);
        assertEquals(Arrays.asList(1, 2), pages);
        // Page 2 was past the end and added nothing: the paging stops there.
        scrollTo(grid, 20);
        scrollTo(grid, 39);
        assertEquals(Arrays.asList(1, 2), pages);
    }
}
