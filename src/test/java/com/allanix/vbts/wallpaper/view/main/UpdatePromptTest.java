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
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.protect.Protector;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.allanix.vbts.wallpaper.view.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J5: a newer versionCode in the fetched config prompts for the update when MainActivity opens. */
@RunWith(AppTestRunner.class)
public class UpdatePromptTest {
    private final MockWebServer mServer = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().equals("/config.json")) return new MockResponse().setResponseCode(404);
                return new MockResponse().setBody("{\"ads_config\":{\"ad_waterfall\":[],\"ad_time\":0,\"ad_model\":[]},"
                        + "\"album_config\":{\"album\":[\"v\"]},\"redirect_config\":{\"enable\":false,\"title\":\"\",\"message\":\"\",\"url\":\"\"},"
                        + "\"fanpage_config\":{\"fanpage\":[]},\"moreapp_config\":{\"moreapp\":[]},\"shopping_config\":{\"shopping\":[]},"
                        + "\"update_config\":{\"enable\":true,\"versionCode\":99,\"versionName\":\"9.9\",\"title\":\"New version\",\"message\":\"Faster photos\"}}");
            }
        });
        mServer.start();
        System.setProperty("config.url", mServer.url("/config.json").toString());
        System.setProperty("pins.host", mServer.url("/boards/").toString());
        Protector.init();
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    @Test
    public void newerVersionShowsPromptAndCheckboxSilencesIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> ConfigManager.getInstance().getUpdate() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
        AlertDialog dialog = (AlertDialog) prompt.getDialog();
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Faster photos", ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());

        ((CheckBox) dialog.findViewById(R.id.ckb_ask_again)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.allanix.vbts.wallpaper",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(SharedPreferenceUtil.getInstance().getBoolean("update_app_noti", true));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("update"));
    }
}
