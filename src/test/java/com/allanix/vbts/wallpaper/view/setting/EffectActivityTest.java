/*
 * Tests EffectActivity's preview and its apply button, which opens the live wallpaper picker for
 * LiveWallpaperService or shows a failure toast when no picker can be started.
 */
package com.allanix.vbts.wallpaper.view.setting;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.core.parallax.LiveWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class EffectActivityTest {

    @Test
    public void showsDefaultImageAndOpensPickerOrSaysNoPicker() {
        EffectActivity activity = Robolectric.setupActivity(EffectActivity.class);
        // Nothing prepared yet: the default asset (90 x 160) is shown.
        ImageView preview = activity.findViewById(R.id.img_effect);
        assertEquals(160, ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());

        activity.findViewById(R.id.btn_effect_apply).performClick();
        // Apply starts ACTION_CHANGE_LIVE_WALLPAPER with the app's LiveWallpaperService as the
        // component to preview.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Neither the picker nor the generic chooser is installed.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With resolution checked and nothing able to take the intent, the start fails and the
        // screen answers with its toast instead.
        activity.findViewById(R.id.btn_effect_apply).performClick();
        assertEquals(activity.getString(R.string.toast_failed_launch_wallpaper_chooser),
                ShadowToast.getTextOfLatestToast());
    }
}
