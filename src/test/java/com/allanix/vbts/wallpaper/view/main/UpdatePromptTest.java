/*
 * Tests the update prompt from fetched config to dismissal. SplashActivity fetches /config.json
 * from the local server, stores the update config and then starts MainActivity. MainActivity shows
 * an AppUpdateDialog tagged "update", built again when the screen is recreated. Confirming with
 * the "ask again" box checked opens the store and clears update_app_noti, after which a new
 * MainActivity shows no prompt.
 */
package com.allanix.vbts.wallpaper.view.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.Await;
import com.allanix.vbts.wallpaper.LocalServer;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.allanix.vbts.wallpaper.view.dialog.AppUpdateDialog;
import com.allanix.vbts.wallpaper.view.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A newer versionCode in the fetched config prompts for the update when MainActivity opens, turned or not. */
@RunWith(AppTestRunner.class)
public class UpdatePromptTest {
    /**
     * A full config answer; only update_config matters here. It is enabled with versionCode 99,
     * the value that makes the prompt appear.
     */
    @Rule
    public final LocalServer mServer = new LocalServer(path -> path.equals("/config.json") ? new MockResponse().setBody("{"
            + "\"ads_config\":{\"ad_waterfall\":[],\"ad_time\":0,\"ad_model\":[]},"
            + "\"album_config\":{\"album\":[\"v\"]},\"redirect_config\":{\"enable\":false,\"title\":\"\",\"message\":\"\",\"url\":\"\"},"
            + "\"fanpage_config\":{\"fanpage\":[]},\"moreapp_config\":{\"moreapp\":[]},\"shopping_config\":{\"shopping\":[]},"
            + "\"update_config\":{\"enable\":true,\"versionCode\":99,\"versionName\":\"9.9\",\"title\":\"New version\",\"message\":\"Faster photos\"}}") : null);

    @Test
    public void newerVersionShowsPromptAndCheckboxSilencesIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for the fetched update config to be stored, then idles two seconds so the splash
        // starts MainActivity.
        Await.until(() -> ConfigManager.getInstance().getUpdate() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Builds MainActivity from the splash's own intent, as the app would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Turned, the screen is built anew: the old prompt closes unshown and the new one works.
        MainActivity main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate there is exactly one AppUpdateDialog, not one left from before and one
        // new.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AppUpdateDialog).count());
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
        AlertDialog dialog = (AlertDialog) prompt.getDialog();
        // The title and message come straight from the config.
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Faster photos", ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());

        ((CheckBox) dialog.findViewById(R.id.ckb_ask_again)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.allanix.vbts.wallpaper",
                shadowOf(main).getNextStartedActivity().getDataString());
        // The default of true means only a stored false passes.
        assertFalse(SharedPreferenceUtil.getInstance().getBoolean("update_app_noti", true));

        // A fresh launch finds the flag false and adds no "update" fragment.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("update"));
    }
}
