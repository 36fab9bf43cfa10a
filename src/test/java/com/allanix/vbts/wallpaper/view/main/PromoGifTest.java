/*
 * Tests which promo GIF MainActivity shows, driven by the open count in preferences and by the
 * shop config. The count starts at 4, and each setup or pause and resume raises it by one, so the
 * opens checked are the 5th, 6th and 7th. Writing the count directly then jumps to the 35th and
 * 40th opens. Await.until waits for Glide to place a GifDrawable in the visible button.
 */
package com.allanix.vbts.wallpaper.view.main;

import android.view.View;
import android.widget.ImageView;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.Await;
import com.allanix.vbts.wallpaper.LocalServer;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigConstants;
import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The shop GIF on every 5th open while the shop is on, the premium GIF on every 7th that is not a 5th. */
@RunWith(AppTestRunner.class)
public class PromoGifTest {
    /**
     * Every request gets no response; the GIFs come from the app, not the server.
     */
    @Rule
    public final LocalServer mServer = new LocalServer(path -> null);

    @Test
    public void gifsFollowTheOpenCount() {
        // The shop is enabled with an empty data file URL.
        ConfigManager.getInstance().saveShopModel("{\"data_file_url\":\"\",\"target\":\"def\",\"enable\":true,\"show_price\":false}");
        SharedPreferenceUtil.getInstance().putInt(ConfigConstants.PREF_OPEN_COUNT, 4);
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).initDatabase();
        // setup() counts as one open, making this the 5th.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView shop = controller.get().findViewById(R.id.btn_gif_shop);
        ImageView premium = controller.get().findViewById(R.id.btn_gif_premium);

        // 5th open: shop
        assertEquals(View.VISIBLE, shop.getVisibility());
        assertEquals(View.GONE, premium.getVisibility());
        // Waits because the GIF is loaded after the view is made visible.
        Await.until(() -> shop.getDrawable() instanceof GifDrawable);

        // 6th: neither
        controller.pause().resume();
        assertEquals(View.GONE, shop.getVisibility());
        assertEquals(View.GONE, premium.getVisibility());

        // 7th: premium
        controller.pause().resume();
        assertEquals(View.GONE, shop.getVisibility());
        assertEquals(View.VISIBLE, premium.getVisibility());
        Await.until(() -> premium.getDrawable() instanceof GifDrawable);

        // 35th, a 5th and a 7th: shop only; and no shop GIF while the shop is off
        SharedPreferenceUtil.getInstance().putInt(ConfigConstants.PREF_OPEN_COUNT, 34);
        controller.pause().resume();
        assertEquals(View.VISIBLE, shop.getVisibility());
        assertEquals(View.GONE, premium.getVisibility());
        ConfigManager.getInstance().saveShopModel("{\"data_file_url\":\"\",\"target\":\"def\",\"enable\":false,\"show_price\":false}");
        // With the shop off, the next open is the 40th, a multiple of 5, and the shop GIF still
        // stays hidden.
        SharedPreferenceUtil.getInstance().putInt(ConfigConstants.PREF_OPEN_COUNT, 39);
        controller.pause().resume();
        assertEquals(View.GONE, shop.getVisibility());
    }
}
