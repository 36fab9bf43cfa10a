/*
 * Drives the shop screen under Robolectric against a local web server that serves a good two-item
 * shop file and a download that breaks off partway through its body. Before each test, setUp
 * points the shop config at the good file; the second test points it at the broken one instead.
 * The first test walks one activity through the listing, the sale labels, search filtering, the
 * detail dialog and its link, and a recreate. It then builds a fresh activity with neither a
 * stored file nor a network. Lists are measured and laid out by hand so that view holders exist to
 * inspect.
 */
package com.allanix.vbts.wallpaper.view.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.Await;
import com.allanix.vbts.wallpaper.LocalServer;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.asksira.loopingviewpager.LoopingViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static com.allanix.vbts.wallpaper.view.show.PhotoViewerTest.awaitValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop items from the configured shop file, sale label, search, detail dialog, visit shop; offline; a cut download. */
@RunWith(AppTestRunner.class)
public class ShopTest {
    /**
     * The response function is called per request, so reading mServer.url inside it is fine once
     * the field is set. Hoodie has two photos and "20%" sale, and Cap has one photo and "0%".
     * cut.json sends its body in 8-byte chunks and drops the socket mid-body, so that download
     * always fails partway.
     */
    @Rule
    public final LocalServer mServer = new LocalServer(path -> path.equals("/item_sell.json") ? new MockResponse().setBody("["
            + "{\"name\":\"Hoodie\",\"origin\":\"Korea\",\"link\":\"https://shop.example/hoodie\",\"cost\":\"$30\",\"sale\":\"20%\","
            + "\"photos\":[\"" + this.mServer.url("/h1.png") + "\",\"" + this.mServer.url("/h2.png") + "\"]},"
            + "{\"name\":\"Cap\",\"origin\":\"Japan\",\"link\":\"https://shop.example/cap\",\"cost\":\"$10\",\"sale\":\"0%\","
            + "\"photos\":[\"" + this.mServer.url("/c1.png") + "\"]}]") : path.equals("/cut.json")
            ? new MockResponse().setChunkedBody("[{\"name\":\"Hoodie\",\"origin\":\"Korea\"}]", 8).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY) : null);

    /**
     * show_price true is why the detail dialog shows the cost view as visible.
     */
    @Before
    public void setUp() {
        ConfigManager.getInstance().saveShopModel("{\"data_file_url\":\"" + mServer.url("/item_sell.json")
                + "\",\"target\":\"def\",\"enable\":true,\"show_price\":true}");
    }

    /**
     * Exact 480x800 specs plus layout make the RecyclerView bind rows;
     * findViewHolderForAdapterPosition returns null for an unlaid list. Returning the list lets
     * calls chain.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void shopListsSearchesAndOpensTheItemLink() throws Exception {
        ActivityController<SellingActivity> controller = Robolectric.buildActivity(SellingActivity.class).setup();
        SellingActivity shop = controller.get();
        RecyclerView list = shop.findViewById(R.id.lv_shopping);
        // The adapter appears only after the shop file has downloaded, so the test polls for it
        // rather than asserting at once.
        Await.until(() -> list.getAdapter() != null);
        // Confirms the list came from the configured data_file_url path, not some other request.
        assertEquals("/item_sell.json", mServer.server().takeRequest().getPath());
        assertEquals(2, list.getAdapter().getItemCount());
        laidOut(list);
        // Hoodie's "20%" sale shows the label, while Cap's "0%" hides it, so a zero sale counts as
        // no sale.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_sale).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_sale).getVisibility());

        SearchView search = (SearchView) ((Toolbar) shop.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // On a device the filtering runs on the Filter's own thread: it leaves the shown list alone.
        Method performFiltering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        // performFiltering is protected on Filter, so reflection must open it before invoke.
        performFiltering.setAccessible(true);
        performFiltering.invoke(((Filterable) list.getAdapter()).getFilter(), "japan");
        // Still 2 proves the background step only computes results; the shown list changes only
        // once results are published on the main thread.
        assertEquals(2, list.getAdapter().getItemCount());
        search.setQuery("japan", false);
        // "japan" matches Cap's origin "Japan" regardless of case, so one row remains. awaitValue
        // runs the looper until the filter publishes.
        awaitValue(() -> list.getAdapter().getItemCount() == 1 ? true : null);
        laidOut(list);
        assertEquals("Cap", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        search.setQuery("HOOD", false);
        // The count is 1 both before and after this query, so the wait keys on the name changing
        // from Cap to Hoodie. A count-based wait could pass before the new filter lands.
        awaitValue(() -> "Hoodie".equals(((TextView) laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString()) ? true : null);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("", false);
        // An empty query restores both items.
        awaitValue(() -> list.getAdapter().getItemCount() == 2 ? true : null);

        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_explore).performClick();
        // The explore button shows the detail as a DialogFragment under the tag "detail_product";
        // its AlertDialog is created a looper pass later.
        DialogFragment detail = awaitValue(() -> (DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("detail_product"));
        AlertDialog dialog = awaitValue(() -> (AlertDialog) detail.getDialog());
        assertEquals("Hoodie", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Korea", ((TextView) dialog.findViewById(R.id.tv_origin)).getText().toString());
        assertEquals("$30", ((TextView) dialog.findViewById(R.id.tv_cost)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cost).getVisibility());
        // One carousel indicator per photo, and Hoodie lists two.
        assertEquals(2, ((LoopingViewPager) dialog.findViewById(R.id.carousel_view)).getIndicatorCount());

        // Clearing the queue makes the next started activity the one the positive button launches.
        shadowOf(shop).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent visit = awaitValue(() -> shadowOf(shop).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("https://shop.example/hoodie", visit.getDataString());

        // Turned with the detail open, the screen is built anew and the detail closes.
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_explore).performClick();
        // The detail must be open again so the recreate below tests that it is dropped, not
        // restored.
        awaitValue(() -> shop.getSupportFragmentManager().findFragmentByTag("detail_product"));
        // recreate tears the activity down and builds a new one, as a rotation would.
        SellingActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("detail_product"));
        // The recreated activity loads its own list.
        Await.until(() -> ((RecyclerView) turned.findViewById(R.id.lv_shopping)).getAdapter() != null);

        // Offline with no shop file: the no-internet toast.
        assertTrue(new File(shop.getFilesDir(), "item_sell.json").delete());
        // The delete above succeeding shows the download stored the shop file. With no file and no
        // active network, the next activity has nothing to show.
        ConnectivityManager cm = (ConnectivityManager) shop.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SellingActivity.class).setup();
        // The toast is awaited because it is posted through the looper.
        assertEquals(shop.getString(R.string.no_internet), awaitValue(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void cutDownloadLeavesNoShopFile() {
        // The broken download replaces the config saved in setUp.
        ConfigManager.getInstance().saveShopModel("{\"data_file_url\":\"" + mServer.url("/cut.json")
                + "\",\"target\":\"def\",\"enable\":true,\"show_price\":true}");
        SellingActivity shop = Robolectric.buildActivity(SellingActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.lv_shopping);
        Await.until(() -> list.getAdapter() != null);
        // The adapter still gets set, but with no items.
        assertEquals(0, list.getAdapter().getItemCount());
        // No partial file is kept after a failed download.
        assertFalse(new File(shop.getFilesDir(), "item_sell.json").exists());
    }
}
