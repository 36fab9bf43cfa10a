/*
 * Checks the redirect notice. With a redirect JSON saved through ConfigManager before launch, the
 * splash shows a dialog fragment tagged "redirect" with the saved title and message. The positive
 * button starts an ACTION_VIEW intent for the saved url, and the splash then neither moves on nor
 * finishes. The negative button finishes the splash. setUp saves the JSON before each test, so
 * every SplashActivity built here finds it.
 */
package com.allanix.vbts.wallpaper.view.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigManager;

import org.junit.Before;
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
public class SplashRedirectTest {
    @Before
    public void setUp() {
        // A redirect stored by an earlier config fetch.
        ConfigManager.getInstance().saveRedirect("{\"enable\":true,\"title\":\"We moved\","
                + "\"message\":\"Get the new app.\",\"url\":\"https://redirect.example/app\"}");
    }

    /**
     * Queued main-looper tasks are run before the lookup, so a dialog shown by queued work is
     * already attached. If no fragment has that tag, getDialog is called on null and throws a
     * NullPointerException.
     */
    private static AlertDialog redirectDialog(SplashActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("redirect");
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void redirectDialogOpensTheUrlOrClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = redirectDialog(splash);
        assertEquals("We moved", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Get the new app.", ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://redirect.example/app", intent.getDataString());
        // While the notice is up, the launch goes nowhere else.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds is past the two-second delay of a normal launch. The view intent was
        // already taken off the list above, so null means nothing else started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // A second splash is built because the first one stays open after the positive button.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        redirectDialog(splash).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
