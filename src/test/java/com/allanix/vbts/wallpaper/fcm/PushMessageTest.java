/*
 * Feeds data messages to MyFirebaseMessagingService and checks what follows. Every message starts
 * UpdateDataService. A message with isShow set to show also posts a notification, and the receive
 * helper returns that notification's tap intent. The local server gives album v a first page with
 * one pin. The refresh test runs UpdateDataService and checks the stored photo and the requests it
 * made.
 */
package com.allanix.vbts.wallpaper.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.Await;
import com.allanix.vbts.wallpaper.LocalServer;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.core.network.UpdateDataService;
import com.allanix.vbts.wallpaper.view.splash.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and the refresh they start. */
@RunWith(AppTestRunner.class)
public class PushMessageTest {
    @Rule
    public final LocalServer mServer = new LocalServer(path -> path.equals("/boards/v1/pins/")
            ? LocalServer.pins("http://127.0.0.1:1/564x/a.png", "2020-01-02 a") : null);
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final NotificationManager mNotifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);

    private Intent receive(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm");
        // Arguments come in key, value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        // Every message, shown or not, must start the refresh service, or this assertion fails.
        Intent refresh = shadowOf(mApp).getNextStartedService();
        assertEquals(UpdateDataService.class.getName(), refresh.getComponent().getClassName());
        List<Notification> posted = shadowOf(mNotifications).getAllNotifications();
        if (posted.isEmpty()) {
            return null;
        }
        // Posted notifications are cleared so the next receive call in the same test sees only its
        // own.
        mNotifications.cancelAll();
        // This returns the intent the notification's PendingIntent would fire, read through
        // Robolectric's shadow.
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void shownMessageTapOpensTheSplashWithItsTarget() {
        Intent album = receive("title", "New photos", "message", "Look", "album", "v", "isShow", "show");
        assertEquals(SplashActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("v", album.getStringExtra("album"));

        Intent page = receive("title", "News", "message", "Read", "url", "https://news.example/a", "isShow", "show");
        assertEquals("https://news.example/a", page.getStringExtra("url"));

        // A store link becomes an ACTION_VIEW intent on the link itself rather than a splash
        // intent.
        Intent store = receive("title", "App", "message", "Get", "url", "https://play.google.com/store/apps/details?id=x", "isShow", "show");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=x", store.getDataString());
    }

    @Test
    public void hiddenMessageOnlyStartsTheRefresh() {
        // Without isShow no notification is posted, so receive returns null once it has checked
        // that the refresh started.
        assertEquals(null, receive("title", "Quiet", "message", "Refresh", "album", "v"));
    }

    @Test
    public void refreshServiceStoresEveryAlbumsNewPhotos() throws Exception {
        DBHelper.getInstance(mApp).initDatabase();

        // Calling create() alone must already put the service in the foreground with a
        // notification.
        ServiceController<UpdateDataService> service = Robolectric.buildService(UpdateDataService.class).create();
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(foreground);
        // startCommand begins the refresh, and the test then waits for v's single pin to reach the
        // DB.
        service.startCommand(0, 1);
        Await.until(() -> DBHelper.getInstance(mApp).countPhotosInAlbum("v") == 1);
        assertEquals("/boards/v1/pins/", mServer.server().takeRequest().getPath());
        // The stored path is the served pin URL with 564x replaced by 1200x.
        assertEquals("http://127.0.0.1:1/1200x/a.png", DBHelper.getInstance(mApp).getAlbumPhotoList("v").get(0).getPath());
        // After the first page, the service requests v's second page.
        assertTrue(mServer.server().takeRequest().getPath().endsWith("v2/pins/"));
    }
}
