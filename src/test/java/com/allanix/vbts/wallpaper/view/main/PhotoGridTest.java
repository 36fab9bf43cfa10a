/*
 * Tests that MainActivity fetches board "v" from the local pin server into the database and shows
 * it page by page in the grid. The server serves page v1 with pins 0 to 49 and page v2 with pins
 * 50 to 54. Any other page gets no response, which ends the download. The grid shows 20 items per
 * page and loads more on scroll. A second run of PinterestUpdateDataTask must add no duplicates.
 */
package com.allanix.vbts.wallpaper.view.main;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.Await;
import com.allanix.vbts.wallpaper.LocalServer;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.core.network.PinterestUpdateDataTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Board "v" from the pin server (page v1 of 50 pins, v2 of 5) into the DB and the grid. */
@RunWith(AppTestRunner.class)
public class PhotoGridTest {
    /**
     * Only these two page paths get a response, so the stored total is 50 + 5 = 55.
     */
    @Rule
    public final LocalServer mServer = new LocalServer(path -> path.equals("/boards/v1/pins/") ? pins(0, 50)
            : path.equals("/boards/v2/pins/") ? pins(50, 55) : null);
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Pin i is i days old, so pin 0 is new and the list is newest first. */
    private MockResponse pins(int from, int to) {
        // Builds a flat array of URL and description pairs. For from = 50 and to = 55 it has 10
        // slots, and pin 52 fills slots 4 and 5.
        String[] pins = new String[2 * (to - from)];
        for (int i = from; i < to; i++) {
            pins[2 * (i - from)] = mServer.url("/564x/" + i + ".png");
            // Each description begins with a date i days before today, so newer pins come first.
            pins[2 * (i - from) + 1] = LocalDate.now().minusDays(i) + " pin";
        }
        return LocalServer.pins(pins);
    }

    @Test
    public void boardFillsGridPageByPageWithoutDuplicates() {
        DBHelper.getInstance(mApp).initDatabase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.lv_photo);
        Await.until(() -> grid.getAdapter() != null);
        // The whole board is stored before the grid appears, even though it shows only the first
        // page.
        assertEquals(55, DBHelper.getInstance(mApp).countPhotosInAlbum("v"));
        assertEquals(20, grid.getAdapter().getItemCount());
        // Measures and lays out the grid at 480 x 800 so view holders exist for the positions
        // checked below.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        // Pins are served at /564x/, but the stored path has the /1200x/ size.
        assertEquals(mServer.url("/1200x/0.png"), DBHelper.getInstance(mApp).getAlbumPhotoList("v").get(0).getPath());
        // Pin 0 is dated today and gets the "new" label, while pin 3 is three days old and does
        // not.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_label_new).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_label_new).getVisibility());

        // Scrolling to the end and idling two seconds makes the grid load the next 20, for 40 in
        // all.
        grid.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(40, grid.getAdapter().getItemCount());

        // The task resumes at page 55/50+1 = 2, which it has already stored.
        AtomicBoolean done = new AtomicBoolean();
        new PinterestUpdateDataTask(mApp, "v", () -> done.set(true)).execute();
        Await.until(done::get);
        // The count stays 55, so pins already stored are not inserted again.
        assertEquals(55, DBHelper.getInstance(mApp).countPhotosInAlbum("v"));
    }
}
