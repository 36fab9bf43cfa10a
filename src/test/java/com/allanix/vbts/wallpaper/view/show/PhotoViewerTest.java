/*
 * Tests the photo viewer under Robolectric with native graphics on a 360x640dp screen, against a
 * local server routing photo paths to two PNG payloads. The first test opens the viewer from a
 * main-grid tap and checks wallpaper, share, save and full screen on the tapped photo. The second
 * checks that actions use the swiped-to photo and that a failed download shows an error toast. The
 * third checks that a page dropped before its slow photo arrives keeps its progress view. The
 * static helpers awaitValue, assertOnScreen and assertSavesOnePhoto are public so other tests can
 * reuse them, as ShopTest does with awaitValue.
 */
package com.allanix.vbts.wallpaper.view.show;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.Await;
import com.allanix.vbts.wallpaper.LocalServer;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.core.model.Album;
import com.allanix.vbts.wallpaper.core.model.Photo;
import com.allanix.vbts.wallpaper.util.Constants;
import com.allanix.vbts.wallpaper.view.fullscreen.FullscreenPhotoActivity;
import com.allanix.vbts.wallpaper.view.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewer opened from a grid tap; wallpaper, save, share and full screen on its photo, swiped to or failing. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {
    /**
     * The bytes served for .png paths, and expected back from every save and temp copy.
     */
    public static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);
    /** A second photo, unlike PNG. */
    private static final byte[] RED = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4IScHAAK2AQU0pnWqAAAAAElFTkSuQmCC", Base64.DEFAULT);
    /**
     * Paths under /red/ get RED, and other .png paths get PNG, delayed one second under /slow/.
     * The pins feed lists b, with the later date, before a, so grid position 1 is photo a.
     */
    @Rule
    public final LocalServer mServer = new LocalServer(path -> path.startsWith("/red/")
            ? new MockResponse().setBody(new Buffer().write(RED)) : path.endsWith(".png") ? new MockResponse().setBody(new Buffer().write(PNG))
            .setBodyDelay(path.startsWith("/slow/") ? 1 : 0, TimeUnit.SECONDS) : path.equals("/boards/v1/pins/")
            ? LocalServer.pins(this.mServer.url("/564x/b.png"), "2020-02-02", this.mServer.url("/564x/a.png"), "2020-01-01") : null);

    /** Runs the main looper, its clock too, until the supplier gives something. */
    @SuppressWarnings("unchecked")
    public static <T> T awaitValue(Supplier<T> value) {
        // A one-slot array lets the lambda store the found value, since it cannot assign a local.
        Object[] found = new Object[1];
        Await.until(() -> {
            // Advancing the looper clock 500 ms per poll lets delayed posts, such as toasts and
            // timed UI work, run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (found[0] = value.get()) != null;
        });
        return (T) found[0];
    }

    /** Checks, on a phone with the parallax row shown, that a bar's button lies whole on the screen. */
    public static void assertOnScreen(View button) {
        // Idling first lets layout and any pending visibility changes settle before positions are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The button must have width, and its left and right edges must fall within the root
        // view's width.
        assertTrue(button.getWidth() > 0 && at[0] >= 0 && at[0] + button.getWidth() <= button.getRootView().getWidth());
    }

    /** Runs a save and checks the one photo it wrote to the pictures folder, then removes it. */
    public static void assertSavesOnePhoto(Activity activity, Runnable save) throws Exception {
        File dir = new File(Constants.PHOTO_SAVE_DIR);
        // The snapshot of existing names lets only the newly written file count; a missing folder
        // counts as empty.
        boolean dirWasThere = dir.exists();
        Set<String> before = new HashSet<>(dirWasThere ? Arrays.asList(dir.list()) : Arrays.asList());
        // Clears older toasts so an earlier message cannot satisfy the wait.
        ShadowToast.reset();
        save.run();
        String toast = awaitValue(ShadowToast::getTextOfLatestToast);
        try {
            // The success toast is the save_success text with the folder path appended.
            assertEquals(activity.getString(R.string.save_success) + Constants.PHOTO_SAVE_DIR, toast);
            File[] saved = dir.listFiles((d, name) -> !before.contains(name));
            // Exactly one new file, holding the served PNG bytes.
            assertEquals(1, saved.length);
            assertArrayEquals(PNG, Files.readAllBytes(saved[0].toPath()));
        } finally {
            // Cleanup runs even when an assertion fails. The folder and its two parents are
            // removed only if the save created them, and File.delete leaves non-empty directories
            // in place.
            for (File f : dir.listFiles((d, name) -> !before.contains(name))) f.delete();
            if (!dirWasThere) {
                dir.delete();
                dir.getParentFile().delete();
                dir.getParentFile().getParentFile().delete();
            }
        }
    }

    @Test
    public void gridTapOpensViewerWhoseActionsWork() throws Exception {
        // Seeds the database the main grid reads from.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).initDatabase();
        // The rotation sensor shows the parallax row, the layout in which assertOnScreen checks
        // the full-screen button.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.lv_photo);
        Await.until(() -> grid.getAdapter() != null);
        // Lays out the grid so view holders exist.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Position 1 is the second pin, photo a.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        String path = mServer.url("/1200x/a.png");
        // The tap passes the photo's path as click_signature.
        assertEquals(path, open.getStringExtra("click_signature"));

        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, open).setup().get();
        // The viewer opens on the tapped photo's index, 1.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.photo_pager)).getCurrentItem());

        // Set as wallpaper: the attach-data chooser on a FileProvider URI of the copied photo
        shadowOf(viewer).clearNextStartedActivities();
        // Wallpaper goes through a chooser started for result, wrapping an ACTION_ATTACH_DATA
        // intent.
        viewer.findViewById(R.id.btn_feature_wallpaper).performClick();
        Intent chooser = awaitValue(() -> shadowOf(viewer).getNextStartedActivityForResult()).intent;
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The URI is the FileProvider form of the temp copy in the app's files folder.
        assertEquals("content://com.allanix.vbts.wallpaper/files/photo_temp.jpg", attach.getDataString());
        // The temp copy holds the downloaded bytes.
        assertArrayEquals(PNG, Files.readAllBytes(new File(viewer.getFilesDir(), Constants.PHOTO_TEMP).toPath()));

        // Share: a send chooser on the same copy
        shadowOf(viewer).clearNextStartedActivities();
        // Share starts a plain chooser whose inner ACTION_SEND streams the same temp copy.
        viewer.findViewById(R.id.btn_feature_share).performClick();
        Intent send = awaitValue(() -> shadowOf(viewer).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.allanix.vbts.wallpaper/files/photo_temp.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Save: asks for the storage permission, then writes the photo to the pictures folder
        assertSavesOnePhoto(viewer, () -> {
            viewer.findViewById(R.id.btn_feature_save).performClick();
            // The click asks for write storage permission first.
            String[] asked = shadowOf(viewer).getLastRequestedPermission().requestedPermissions;
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            // Robolectric does not deliver the permission result, so it is called here with
            // request code 1 and a grant.
            viewer.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        });

        // Full screen: at the current photo
        assertOnScreen(viewer.findViewById(R.id.btn_feature_full_screen));
        // The button is checked to lie fully on screen first, as the parallax row could push it
        // off.
        viewer.findViewById(R.id.btn_feature_full_screen).performClick();
        Intent full = shadowOf(viewer).getNextStartedActivity();
        assertEquals(FullscreenPhotoActivity.class.getName(), full.getComponent().getClassName());
        // Full screen opens on the viewer's current photo and finishes the viewer.
        assertEquals(path, full.getStringExtra("click_signature"));
        assertTrue(viewer.isFinishing());
    }

    /** Opens the viewer on album "v" of the given photos, newest first, at the first. */
    private PhotoViewActivity viewerOf(String... paths) {
        // The paths are given in newest-first order, so the pager's first page is the first path.
        Application app = RuntimeEnvironment.getApplication();
        DBHelper.getInstance(app).createTable("v");
        for (int i = 0; i < paths.length; i++) {
            // The day digit 9 - i falls as i rises, so earlier paths are newer. It stays one digit
            // for up to ten paths.
            DBHelper.getInstance(app).insertToAlbum("v", new Photo().setPath(paths[i]).setThumbnail(paths[i]).setCreated("2020-01-0" + (9 - i)));
        }
        // The cover URL is a .png path, so the server answers it too; it counts among the requests
        // the slow test waits for.
        Intent open = new Intent(app, PhotoViewActivity.class).putExtra("album", new Album("v", mServer.url("/cover.png")));
        return Robolectric.buildActivity(PhotoViewActivity.class, open).setup().get();
    }

    @Test
    public void actionsFollowEachSwipeAndReportAFailedDownload() throws Exception {
        // The third path has no .png suffix and no other route, so the server function gives it no
        // response and its download fails.
        PhotoViewActivity viewer = viewerOf(mServer.url("/first.png"), mServer.url("/red/second.png"), mServer.url("/gone/third"));
        ViewPager pager = viewer.findViewById(R.id.photo_pager);
        // Opened at the first photo, the first swipe is the first page event: share takes the new photo.
        pager.setCurrentItem(1);
        // Share is pressed after moving to page 1, so it must act on that photo rather than the
        // opening one.
        viewer.findViewById(R.id.btn_feature_share).performClick();
        awaitValue(() -> shadowOf(viewer).getNextStartedActivity());
        // RED in the temp file proves share used the swiped-to photo.
        assertArrayEquals(RED, Files.readAllBytes(new File(viewer.getFilesDir(), Constants.PHOTO_TEMP).toPath()));

        pager.setCurrentItem(2);
        // Granting ahead of time means save goes straight to the download instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int button : new int[]{R.id.btn_feature_share, R.id.btn_feature_save}) {
            ShadowToast.reset();
            viewer.findViewById(button).performClick();
            // Both share and save report the failed download with the unexpected_exception toast.
            assertEquals(viewer.getString(R.string.unexpected_exception), awaitValue(ShadowToast::getTextOfLatestToast));
            // The progress dialog is gone after the failure, not left showing.
            assertNull(viewer.getSupportFragmentManager().findFragmentByTag("progress"));
        }
    }

    @Test
    public void pageLeftBeforeItsPhotoArrivesDropsTheLoad() throws Exception {
        // Only the first photo is slow, by the server's one-second delay.
        PhotoViewActivity viewer = viewerOf(mServer.url("/slow/a.png"), mServer.url("/b.png"), mServer.url("/c.png"));
        // The cover and the first two pages' photos are asked for; the first page's comes a second later.
        Await.until(() -> mServer.server().getRequestCount() == 3);
        // The first PhotoViewFragment found is page 0, whose photo is still in flight.
        Fragment first = viewer.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PhotoViewFragment).findFirst().get();
        // The progress view is kept so its state can be read after the fragment's view is
        // destroyed.
        View progress = first.requireView().findViewById(R.id.progress);
        ((ViewPager) viewer.findViewById(R.id.photo_pager)).setCurrentItem(2, false);
        // Jumping two pages without animation drops page 0 beyond the pager's offscreen range,
        // destroying its view.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(first.getView());
        // Polls for 2.5 seconds of real time, longer than the one-second delay, running the looper
        // so any late load callback would run.
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Progress is still visible, showing the late photo was dropped rather than applied to the
        // destroyed page.
        assertEquals(View.VISIBLE, progress.getVisibility());
    }
}
