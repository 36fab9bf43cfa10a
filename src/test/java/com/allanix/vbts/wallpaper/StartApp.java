/*
 * Drives the app from its launch intent. Each loop pass builds the activity named by the current
 * intent, waits for the remote config, advances the main looper two seconds, and follows the next
 * started activity. The loop stops at MainActivity or when no activity is started. The test then
 * waits for the photo grid to fill and prints as many photos from the DB as the grid holds.
 */
package com.allanix.vbts.wallpaper;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.view.main.MainActivity;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.core.model.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (bash stubs/start), not a test of the default run: opens the app from its launcher as
 * Android would and follows each screen it opens, printing the screens and the grid's photos.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent next = launch;
        ActivityController<?> screen = null;
        // getNextStartedActivity gives null when a screen started nothing, and that ends the loop.
        while (next != null && next.getComponent() != null) {
            Class<?> type = Class.forName(next.getComponent().getClassName());
            // setup() drives the activity through create, start, resume and visible, as a real
            // launch does.
            screen = Robolectric.buildActivity(type.asSubclass(android.app.Activity.class), next).setup();
            System.out.println("Screen: " + type.getSimpleName());
            // Waits for the config fetch to land before the splash's 2 s delay runs out.
            Await.until(() -> ConfigManager.getInstance().getShopModel() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            next = shadowOf(screen.get()).getNextStartedActivity();
            // The loop breaks before following anything MainActivity starts, so screen stays on
            // the main screen for the grid lookup.
            if (screen.get() instanceof MainActivity) {
                break;
            }
        }
        RecyclerView grid = screen.get().findViewById(R.id.lv_photo);
        Await.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // The grid shows the first page of the album's photos as the DB lists them.
        List<Photo> photos = DBHelper.getInstance(screen.get()).getAlbumPhotoList("v");
        // subList requires the DB list to be at least as long as the grid's item count. Otherwise
        // it throws IndexOutOfBoundsException.
        for (Photo photo : photos.subList(0, grid.getAdapter().getItemCount())) {
            System.out.println("Photo: " + photo.getThumbnail() + " (" + photo.getCreated() + ")");
        }
    }
}
