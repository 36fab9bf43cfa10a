/*
 * Tests SettingActivity: which rows show for a given config and vip state, what each menu row
 * starts, and that choosing dark mode rebuilds every open screen in the dark theme. The helpers
 * launch the screen and click a row, idling the main looper each time. next and chosen pop started
 * intents from the shadow queue, so each call uses up one start.
 */
package com.allanix.vbts.wallpaper.view.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.allanix.vbts.wallpaper.view.webview.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    /**
     * Idles the main looper after setup so rows set from config and vip are in their final state.
     */
    private static SettingActivity launch() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Both ButterKnife's click guard and the dialogs finish their work on the main looper.
    private static void click(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a row's current visibility by id.
     */
    private static int visibility(SettingActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static Intent next(SettingActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Unwraps the intent a chooser carries in EXTRA_INTENT.
     */
    private static Intent chosen(SettingActivity activity) {
        return next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void rowsFollowConfigAndVip() {
        // With nothing configured and no vip, only the premium row of these three shows.
        SettingActivity activity = launch();
        assertEquals(View.VISIBLE, visibility(activity, R.id.row_setting_premium));
        assertEquals(View.GONE, visibility(activity, R.id.row_setting_notify_update));
        assertEquals(View.GONE, visibility(activity, R.id.row_moreapp_shop_fb));

        // Turns vip on and enables fanpage and update in config, then launches again so the rows
        // are read anew.
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        ConfigManager.getInstance().saveFanpage("{\"link\":\"https://fanpage.example/v\",\"target\":\"def\",\"enable\":true}");
        ConfigManager.getInstance().saveUpdate("{\"enable\":true,\"versionCode\":2,\"versionName\":\"2.0\",\"title\":\"t\",\"message\":\"m\"}");
        activity = launch();
        assertEquals(View.GONE, visibility(activity, R.id.row_setting_premium));
        assertEquals(View.VISIBLE, visibility(activity, R.id.row_setting_notify_update));
        assertEquals(View.VISIBLE, visibility(activity, R.id.row_moreapp_shop_fb));
        assertEquals(View.VISIBLE, visibility(activity, R.id.row_setting_fb));
        // No shopping or more-app config was saved, so those rows stay hidden.
        assertEquals(View.GONE, visibility(activity, R.id.row_setting_shopping));
        assertEquals(View.GONE, visibility(activity, R.id.row_setting_moreapp));
    }

    @Test
    public void menuRowsOpenTheirTargets() {
        SettingActivity activity = launch();
        // Feedback starts a chooser whose wrapped intent is a mailto to the app's address.
        click(activity, R.id.row_setting_feedback);
        assertEquals("mailto:" + activity.getString(R.string.email), chosen(activity).getDataString());

        click(activity, R.id.row_setting_rate);
        assertEquals("market://details?id=com.allanix.vbts.wallpaper", next(activity).getDataString());
        // Without a store app, the store's web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        click(activity, R.id.row_setting_rate);
        assertEquals("http://play.google.com/store/apps/details?id=com.allanix.vbts.wallpaper", next(activity).getDataString());
        // Turns the check off again so the rows below are recorded without needing a resolver.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Share wraps a send intent whose text is the store page link.
        click(activity, R.id.row_setting_share);
        assertEquals("http://play.google.com/store/apps/details?id=com.allanix.vbts.wallpaper",
                chosen(activity).getStringExtra(Intent.EXTRA_TEXT));

        // Privacy opens its page as a VIEW intent's data.
        click(activity, R.id.row_setting_privacy);
        assertEquals("https://config-host.example/privacy.html", next(activity).getDataString());

        // About shows a dialog fragment tagged "about" with the version line.
        click(activity, R.id.row_setting_about);
        DialogFragment about = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("about");
        assertEquals("Version 1.0", ((TextView) about.getDialog().findViewById(R.id.tv_version)).getText().toString());

        // The disclaimer is a plain dialog whose message is the disclaimer string.
        click(activity, R.id.row_setting_disclaimer);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.disclaimer_text), message.getText().toString());
    }

    @Test
    public void darkModeIsAppliedToEveryOpenScreen() {
        // A web page screen is opened first, so the theme change must reach a screen other than
        // settings.
        ActivityController<WebviewActivity> page = Robolectric.buildActivity(WebviewActivity.class,
                new Intent().putExtra("url", "https://page.example/")).setup();
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = setting.get();
        click(activity, R.id.row_setting_display);
        // The display dialog, tagged "display_mode", starts on light.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("display_mode");
        assertTrue(((RadioButton) dialog.getDialog().findViewById(R.id.rb_light)).isChecked());
        dialog.getDialog().findViewById(R.id.rb_dark).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Each open screen is built again, now in the dark theme.
        assertTrue(SharedPreferenceUtil.getInstance().getBoolean("theme_dark"));
        // Reads the activity again from the controller, because the screen has been rebuilt.
        activity = setting.get();
        assertEquals(activity.getString(R.string.dark), ((TextView) activity.findViewById(R.id.tv_display_mode)).getText().toString());
        TypedValue background = new TypedValue();
        // Resolves bgColor from the web screen's theme, which must now give the dark background
        // colour.
        page.get().getTheme().resolveAttribute(R.attr.bgColor, background, true);
        assertEquals(activity.getColor(R.color.darkBackground), background.data);
    }
}
