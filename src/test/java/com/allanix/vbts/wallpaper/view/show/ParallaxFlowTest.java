/*
 * Tests the parallax live-wallpaper flow started from the viewer's parallax button. setUp adds a
 * rotation sensor, stores one photo in album "v" whose URL the local server answers with fixed
 * bytes, and opens the viewer on it. A trial use decrements a stored count, downloads and copies
 * the photo, and starts uCrop. A successful crop result copies the cropped file into the app's
 * cache file and opens the live-wallpaper picker. Spent trials show a premium dialog unless the
 * "vip" flag is set, and a crop error or uncopyable output opens no picker.
 */
package com.allanix.vbts.wallpaper.view.show;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.Await;
import com.allanix.vbts.wallpaper.LocalServer;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.core.model.Album;
import com.allanix.vbts.wallpaper.core.model.Photo;
import com.allanix.vbts.wallpaper.core.parallax.LiveWallpaperService;
import com.allanix.vbts.wallpaper.core.parallax.utils.ParallaxConstants;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.model.AspectRatio;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parallax live wallpaper from the viewer's parallax button: trial count, download and copy, crop, cache file, picker.
 */
@RunWith(AppTestRunner.class)
public class ParallaxFlowTest {
    /**
     * Every request gets these bytes, so the crop input can be compared to them byte for byte.
     */
    private static final byte[] PHOTO = "photo bytes".getBytes();
    @Rule
    public final LocalServer mServer = new LocalServer(path -> new MockResponse().setBody(new Buffer().write(PHOTO)));
    /**
     * Shared by setUp and the assertions for files-dir and component lookups.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private PhotoViewActivity mActivity;

    @Before
    public void setUp() {
        // The parallax row is shown on devices with a rotation sensor.
        SensorManager sensorManager = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        String path = mServer.url("/v/1.jpg");
        // Table "v" holds one photo whose path and thumbnail both point at the local server.
        DBHelper.getInstance(mApp).createTable("v");
        DBHelper.getInstance(mApp).insertToAlbum("v", new Photo("v", "1", path, path, "2020-01-01", 0, 0));
        Intent intent = new Intent(mApp, PhotoViewActivity.class).putExtra("album", new Album("v", path));
        // setup runs create, start and resume, so the buttons are live when tests begin.
        mActivity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
    }

    @Test
    public void trialUseCropsPhotoIntoCacheAndOpensPicker() throws Exception {
        // With no stored count the label shows 5 trials left.
        assertEquals("Parallax (x5)", ((TextView) mActivity.findViewById(R.id.tv_parallax)).getText().toString());
        clickParallax();
        ((AlertDialog) dialog("parallax").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the trial count is written before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // 5 minus the one trial just used gives 4. The default 5 matches what the label showed.
        assertEquals(4, SharedPreferenceUtil.getInstance().getInt("parallax_trial_count", 5));

        ShadowActivity activity = shadowOf(mActivity);
        // Download and copy run off the main thread, so the crop start is polled for.
        Await.until(() -> activity.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = activity.getNextStartedActivityForResult();
        // A start for result also lands in the plain started queue. Taking it here leaves that
        // queue empty, so the wait below fires only on the picker.
        activity.getNextStartedActivity();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The device resolution is the ratio chosen at start.
        assertEquals(2, crop.intent.getIntExtra(UCrop.Options.EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, -1));
        // Also checks that five ratio options are offered.
        assertRatiosMatchLabels(crop.intent);
        Uri input = crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // The crop input is a local copy of the downloaded bytes, unchanged.
        assertArrayEquals(PHOTO, Files.readAllBytes(Paths.get(input.getPath())));

        // uCrop writes the cropped image to the output and hands it back.
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        byte[] cropped = "cropped bytes".getBytes();
        Files.write(Paths.get(output.getPath()), cropped);
        // receiveResult delivers the result under the request code of crop.intent,
        // UCrop.REQUEST_CROP.
        activity.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        Await.until(() -> activity.peekNextStartedActivity() != null);
        Intent picker = activity.getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        // The picker is preselected on this app's LiveWallpaperService.
        assertEquals(new ComponentName(mApp, LiveWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The cache file holds the cropped bytes, not the downloaded ones, so the copy came from
        // the crop output.
        assertArrayEquals(cropped, Files.readAllBytes(new File(mApp.getFilesDir(), ParallaxConstants.CACHE).toPath()));
    }

    @Test
    public void spentTrialsOpenPremiumNotCropUnlessVip() {
        // Zero trials left.
        SharedPreferenceUtil.getInstance().putInt("parallax_trial_count", 0);
        clickParallax();
        dialog("go_premium");
        // The trial dialog is never shown once trials are spent.
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag("parallax"));

        // With vip set, the click skips both dialogs and goes straight to the crop.
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        clickParallax();
        Await.until(() -> shadowOf(mActivity).peekNextStartedActivityForResult() != null);
        assertEquals(UCrop.REQUEST_CROP, shadowOf(mActivity).getNextStartedActivityForResult().requestCode);
        // A vip use leaves the count untouched at 0.
        assertEquals(0, SharedPreferenceUtil.getInstance().getInt("parallax_trial_count", 5));
    }

    @Test
    public void cropErrorOrUncopiedCropOpensNoPicker() throws Exception {
        // The error result goes straight to onActivityResult; its exception message becomes the
        // toast.
        shadowOf(mActivity).callOnActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IOException("crop failed")));
        assertEquals("crop failed", ShadowToast.getTextOfLatestToast());
        // No cache file is written on a crop error.
        assertFalse(new File(mApp.getFilesDir(), ParallaxConstants.CACHE).exists());

        // A crop whose file can't be copied to the cache is no success: no picker opens.
        shadowOf(mActivity).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent()
                .putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(new File(mApp.getFilesDir(), "missing.jpg"))));
        // SERIAL_EXECUTOR runs one task at a time in order, so this marker runs only after tasks
        // queued ahead of it, such as the copy, have finished.
        CountDownLatch copyDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(copyDone::countDown);
        copyDone.await();
        // Then the main looper runs whatever the copy posted back.
        shadowOf(Looper.getMainLooper()).idle();
        // Without a copied file no picker start is recorded.
        assertNull(shadowOf(mActivity).peekNextStartedActivity());
    }

    /** Each ratio the crop screen offers under a "w:h" label crops w wide to h high. */
    public static void assertRatiosMatchLabels(Intent crop) {
        // Exactly five options are required. A title without one colon, such as a plain word,
        // splits into a number of pieces other than two and is skipped. For "16:9" the label gives
        // 16/9, about 1.778, and X/Y must match it within 0.001.
        ArrayList<AspectRatio> ratios = crop.getParcelableArrayListExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS);
        assertEquals(5, ratios.size());
        for (AspectRatio ratio : ratios) {
            String[] label = ratio.getAspectRatioTitle().split(":");
            if (label.length == 2) {
                assertEquals(ratio.getAspectRatioTitle(), Float.parseFloat(label[0]) / Float.parseFloat(label[1]),
                        ratio.getAspectRatioX() / ratio.getAspectRatioY(), 0.001f);
            }
        }
    }

    private void clickParallax() {
        // Idling runs the click's posted work and fragment transactions before the caller inspects
        // dialogs.
        mActivity.findViewById(R.id.btn_feature_parallax).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment dialog(String tag) {
        // A tag with no fragment gives null, and the call below then fails the test. The check
        // also fails if the dialog exists but is not showing.
        DialogFragment dialog = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals(true, dialog.getDialog().isShowing());
        return dialog;
    }
}
