/*
 * Tests MainActivity's menu behaviour: the fanpage button, the remove-ads purchase, the back-press
 * exit and rating prompt, and where each rating leads. State is shared through the
 * SharedPreferenceUtil, ConfigManager and DBHelper singletons: config is saved before launch, and
 * the flags the screen writes are read back with pref. launch and click idle the main looper after
 * each step, because the screen finishes work there.
 */
package com.allanix.vbts.wallpaper.view.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.otaku.ad.waterfall.AdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MainActivityMenuTest {

    /**
     * Runs before every test, so each launch finds an initialised database.
     */
    @Before
    public void setUp() {
        // As the splash leaves it on the first launch.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).initDatabase();
    }

    /**
     * Idles the main looper after setup so work posted during launch has run before any check.
     */
    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Both ButterKnife's click guard and the dialog buttons finish their work on the main looper.
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An unset key reads as false.
     */
    private static boolean pref(String key) {
        return SharedPreferenceUtil.getInstance().getBoolean(key, false);
    }

    @Test
    public void fanpageButtonOpensTheFanpage() {
        // A fanpage config with enable true is what makes the button visible.
        ConfigManager.getInstance().saveFanpage("{\"link\":\"https://fanpage.example/v\",\"target\":\"def\",\"enable\":true}");
        MainActivity activity = launch();
        View button = activity.findViewById(R.id.btn_fb_like);
        assertEquals(View.VISIBLE, button.getVisibility());

        click(button);
        // The button starts ACTION_VIEW on the configured link.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://fanpage.example/v", intent.getDataString());
    }

    @Test
    public void buyAnswersUnpaidAndPurchaseHidesTheBanner() {
        MainActivity activity = launch();
        click(activity.findViewById(R.id.btn_gif_premium));
        // The premium button shows the remove-ads confirmation as a fragment tagged "remove_ads";
        // its positive button starts the purchase.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("remove_ads");
        click(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // With no store app the library has no billing service to ask, and its support check
        // throws: the screen answers with its generic error and nothing is bought.
        assertEquals(activity.getString(R.string.unexpected_exception), ShadowToast.getTextOfLatestToast());
        assertFalse(pref("vip"));

        // What the billing library reports after a completed purchase.
        activity.onProductPurchased(activity.getString(R.string.remove_ads), null);
        // A reported purchase sets vip, mutes the AdsManager singleton and hides the banner.
        assertTrue(pref("vip"));
        assertTrue(AdsManager.getInstance().isMuted());
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void backExitsFirstThenAsksForRatingUntilNever() {
        // On the first launch in this test, back finishes the screen with no prompt.
        MainActivity activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // On the second launch, back keeps the screen and shows the rating dialog.
        activity = launch();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Force mode: back does not close it, an answer is needed.
        assertFalse(shadowOf(dialog).isCancelable());
        // The negative answer sets never_show_rate_app, so the next back finishes the screen.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(pref("never_show_rate_app"));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingAboveFourOpensTheStoreElseOffersAMail() {
        // With first_time set before launch, the first back already shows the rating dialog.
        SharedPreferenceUtil.getInstance().putBoolean("first_time", true);
        MainActivity activity = launch();
        // Five stars leads to the store's market link and stops further prompts.
        rate(activity, 5);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.allanix.vbts.wallpaper", intent.getDataString());
        assertTrue(pref("never_show_rate_app"));

        // Clears the flag so the next back shows the dialog again.
        SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", false);
        rate(activity, 4);
        // Four stars leads to a chooser wrapping a mailto intent instead, and this also sets the
        // flag.
        intent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + activity.getString(R.string.email), intent.getDataString());
        assertTrue(pref("never_show_rate_app"));
    }

    /**
     * Opens the dialog by pressing back, sets the stars on its rating bar, then confirms with the
     * positive button.
     */
    private static void rate(MainActivity activity, int stars) {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
