/*
 * Robolectric tests of the full-screen photo activity, run at a fixed 360x640 dp screen against a
 * local HTTP server. The server returns a PNG for every path except those under /gone/, and the
 * second test uses those paths as downloads that fail. Each test first stores an album "v" through
 * the DBHelper singleton. It then opens FullscreenPhotoActivity with that album as an extra and
 * drives the pager, the tap-toggled feature bar and its buttons. Static helpers from
 * PhotoViewerTest and ParallaxFlowTest do the shared waiting and checks: awaitValue,
 * assertOnScreen, assertSavesOnePhoto and assertRatiosMatchLabels.
 */
package com.allanix.vbts.wallpaper.view.fullscreen;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.LocalServer;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.core.model.Photo;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.allanix.vbts.wallpaper.view.show.PhotoViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static com.allanix.vbts.wallpaper.view.show.PhotoViewerTest.PNG;
import static com.allanix.vbts.wallpaper.view.show.PhotoViewerTest.assertOnScreen;
import static com.allanix.vbts.wallpaper.view.show.PhotoViewerTest.assertSavesOnePhoto;
import static com.allanix.vbts.wallpaper.view.show.PhotoViewerTest.awaitValue;
import static com.allanix.vbts.wallpaper.view.show.ParallaxFlowTest.assertRatiosMatchLabels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen viewer at the viewer's photo; a tap shows and hides its bar; its actions; exit and back; a failed download. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullscreenViewerTest {
    /**
     * Maps each request path to a response; returning null for /gone/ paths is what makes those
     * downloads fail.
     */
    @Rule
    public final LocalServer mServer = new LocalServer(path -> path.startsWith("/gone/") ? null : new MockResponse().setBody(new Buffer().write(PNG)));
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void tapTogglesBarActionsWorkAndExitReturnsAtCurrentPhoto() throws Exception {
        DBHelper db = DBHelper.getInstance(mApp);
        // Adds a rotation-vector sensor to the shadow sensor manager before the activity is built,
        // so any lookup of that sensor type during the test finds one.
        shadowOf((SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        db.createTable("v");
        // Both photos are served from /1200x/ paths, which the server answers with the same PNG.
        String newer = mServer.url("/1200x/b.png"), older = mServer.url("/1200x/a.png");
        // The older photo is stored first and the newer second. The assertions below show the
        // pager puts the newer one at item 0 and the older at item 1.
        db.insertToAlbum("v", new Photo().setPath(older).setThumbnail(older).setCreated("2020-01-01"));
        db.insertToAlbum("v", new Photo().setPath(newer).setThumbnail(newer).setCreated("2020-02-02"));
        // click_signature selects the photo to open by its path, so the pager must land on the
        // older photo's position.
        Intent open = new Intent(mApp, FullscreenPhotoActivity.class)
                .putExtra("album", db.getAlbumByName("v")).putExtra("click_signature", older);
        // setup() takes the activity through create, start and resume, so the pager is filled
        // before any check.
        FullscreenPhotoActivity full = Robolectric.buildActivity(FullscreenPhotoActivity.class, open).setup().get();
        ViewPager pager = full.findViewById(R.id.fullscreen_content);
        // Item 1 is the older photo, because the one created later sits at item 0.
        assertEquals(1, pager.getCurrentItem());

        View bar = full.findViewById(R.id.feature_layout);
        // The bar starts hidden, and each tap on the photo flips it.
        assertEquals(View.GONE, bar.getVisibility());
        pager.getChildAt(0).findViewById(R.id.photo).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Checks that the exit button lies within the screen once the bar is shown.
        assertOnScreen(full.findViewById(R.id.btn_feature_exit));
        pager.getChildAt(0).findViewById(R.id.photo).performClick();
        assertEquals(View.GONE, bar.getVisibility());

        // Clears queued starts so the lookup below sees only what the wallpaper button starts.
        shadowOf(full).clearNextStartedActivities();
        full.findViewById(R.id.btn_feature_wallpaper).performClick();
        // The wallpaper button starts a chooser for result, and its EXTRA_INTENT carries the
        // ATTACH_DATA intent. awaitValue waits because the start is not there right after the
        // click.
        Intent attach = awaitValue(() -> shadowOf(full).getNextStartedActivityForResult()).intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The photo is handed over as a content URI to a fixed temp file, not as its server URL.
        assertEquals("content://com.allanix.vbts.wallpaper/files/photo_temp.jpg", attach.getDataString());

        shadowOf(full).clearNextStartedActivities();
        full.findViewById(R.id.btn_feature_share).performClick();
        // Share starts a plain chooser, not one for result, whose wrapped intent is ACTION_SEND.
        Intent send = awaitValue(() -> shadowOf(full).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());

        // The permission is held already: save writes at once.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertSavesOnePhoto(full, () -> full.findViewById(R.id.btn_feature_save).performClick());

        // Sets the vip flag before the parallax button is pressed, so the flow below runs with it
        // on.
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        shadowOf(full).clearNextStartedActivities();
        full.findViewById(R.id.btn_feature_parallax).performClick();
        assertRatiosMatchLabels(awaitValue(() -> shadowOf(full).getNextStartedActivityForResult()).intent);

        shadowOf(full).clearNextStartedActivities();
        full.findViewById(R.id.btn_feature_exit).performClick();
        // Exit starts the grid viewer with the current photo's path and finishes this screen.
        Intent back = shadowOf(full).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), back.getComponent().getClassName());
        // The current photo is still the older one at item 1.
        assertEquals(older, back.getStringExtra("click_signature"));
        assertTrue(full.isFinishing());

        // Moves the pager to item 0 first, so back must report the newer photo and not the older
        // one sent on exit.
        pager.setCurrentItem(0);
        full.onBackPressed();
        assertEquals(newer, shadowOf(full).getNextStartedActivity().getStringExtra("click_signature"));
    }

    @Test
    public void failedDownloadClosesProgressWithAMessage() {
        DBHelper db = DBHelper.getInstance(mApp);
        db.createTable("v");
        String gone = mServer.url("/gone/a.png");
        db.insertToAlbum("v", new Photo().setPath(gone).setThumbnail(gone).setCreated("2020-01-01"));
        FullscreenPhotoActivity full = Robolectric.buildActivity(FullscreenPhotoActivity.class,
                new Intent(mApp, FullscreenPhotoActivity.class).putExtra("album", db.getAlbumByName("v"))).setup().get();
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Share and save both download the photo first, so both must fail the same way. Resetting
        // the toasts on each pass keeps the first button's toast from satisfying the second.
        for (int button : new int[]{R.id.btn_feature_share, R.id.btn_feature_save}) {
            ShadowToast.reset();
            full.findViewById(button).performClick();
            assertEquals(full.getString(R.string.unexpected_exception), awaitValue(ShadowToast::getTextOfLatestToast));
            // The "progress" fragment must be gone after the failure, not left on screen.
            assertNull(full.getSupportFragmentManager().findFragmentByTag("progress"));
        }
    }
}
