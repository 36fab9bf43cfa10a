/*
 * Tests MoreAppActivity, which shows one card per "moreapp" entry saved in ConfigManager. The test
 * fills a card's fields from config and checks the install button. With no resolution check,
 * install starts the market link. Once resolution is checked and only a browser can open http
 * links, it falls back to the store's web page.
 */
package com.allanix.vbts.wallpaper.view.moreapp;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** One card per config entry; install opens the market link, else the store's web page. */
@RunWith(AppTestRunner.class)
public class MoreAppTest {

    /**
     * Builds one config entry. For ("Beta", "com.example.beta", 3, 80) the text is "About Beta",
     * stars becomes 3.0 through string concatenation, and the user count is 80.
     */
    private static String app(String title, String pkg, double stars, long users) {
        return "{\"title\":\"" + title + "\",\"text\":\"About " + title + "\",\"iconUrl\":\"\",\"mainImageUrl\":\"\","
                + "\"actionUrl\":\"" + pkg + "\",\"stars\":" + stars + ",\"numberOfUser\":" + users + "}";
    }

    @Test
    public void cardsFromConfigAndInstallLinks() {
        ConfigManager.getInstance().saveMoreApp("{\"moreapp\":[" + app("Alpha", "com.example.alpha", 4.5, 1200)
                + "," + app("Beta", "com.example.beta", 3, 80) + "]}");
        MoreAppActivity screen = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lv_more_app);
        // One card per entry, in the order given.
        assertEquals(2, list.getAdapter().getItemCount());
        // Measures and lays out the list at 480 x 1600 so a holder exists for the second card.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Beta", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("About Beta", ((TextView) card.findViewById(R.id.tv_text)).getText().toString());
        // The card adds " users" to the configured count.
        assertEquals("80 users", ((TextView) card.findViewById(R.id.tv_no_of_user)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.rating_bar).getVisibility());

        card.findViewById(R.id.btn_install).performClick();
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=com.example.beta", market.getDataString());
        // Masking with the flag checks only that FLAG_ACTIVITY_NEW_DOCUMENT is set, whatever other
        // flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_DOCUMENT, market.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        // No store app: only a browser takes the link, so the web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Registers an activity that takes VIEW intents for the http scheme, the only thing that
        // can open the fallback link.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        card.findViewById(R.id.btn_install).performClick();
        // The fallback keeps the package name from actionUrl.
        assertEquals("http://play.google.com/store/apps/details?id=com.example.beta", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
