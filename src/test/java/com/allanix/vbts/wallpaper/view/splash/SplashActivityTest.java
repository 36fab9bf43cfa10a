/*
 * Checks where the splash screen sends the user. With no extras it waits two seconds, then opens
 * MainActivity. With a shop, url or album extra it opens the matching screen straight away. It
 * finishes itself in every case. Each test starts SplashActivity through Robolectric's setup() and
 * reads the started intent back from the activity's shadow.
 */
package com.allanix.vbts.wallpaper.view.splash;

import android.content.Intent;
import android.os.Looper;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.view.main.MainActivity;
import com.allanix.vbts.wallpaper.view.shop.SellingActivity;
import com.allanix.vbts.wallpaper.view.webview.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchWithoutExtrasOpensTheGridAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(DBHelper.getInstance(splash).getAllAlbum().isEmpty());
        // At 1900 ms nothing has started yet, and the next 100 ms reach 2000 ms, so the launch
        // falls after 1900 ms and no later than 2000 ms after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // getNextStartedActivity takes the intent off the shadow's list, so a null here also means
        // the check two lines on sees the first start.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachExtraOpensItsScreenAtOnce() {
        assertEquals(SellingActivity.class.getName(), launch("shop", "sale").getComponent().getClassName());
        Intent web = launch("url", "http://127.0.0.1:1/page.html");
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/page.html", web.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), launch("album", "v").getComponent().getClassName());
    }

    private static Intent launch(String extra, String value) {
        Intent intent = new Intent().putExtra(extra, value);
        // No looper time passes between setup() and reading the intent, so any screen found here
        // opened without the two-second wait.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }
}
