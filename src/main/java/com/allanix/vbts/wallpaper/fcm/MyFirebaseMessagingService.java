/*
 * Handles incoming Firebase data messages: a message with a non-empty data map first starts
 * UpdateDataService, then reads optional fields and may post a custom-layout notification. The
 * fields choose the tap target: a non-empty sale sends url to SplashActivity as a shop extra, a
 * play.google.com url opens in an external viewer, and any other url, or none, goes to
 * SplashActivity with url or album. An image field, when present, is downloaded through Glide and
 * shown in the small custom view. The notification is posted only when isShow equals show. Any
 * exception is caught and logged, so a failed image load drops that notification.
 */
package com.allanix.vbts.wallpaper.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.core.network.UpdateDataService;
import com.allanix.vbts.wallpaper.util.LogDebug;
import com.allanix.vbts.wallpaper.view.splash.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final String TAG = getClass().getSimpleName();
    /**
     * The same id is used to create the channel and in the builder; on Android 8+ a notification
     * needs a channel with a matching id.
     */
    private final String NOTI_CHANNEL_ID = "fcm_channel_id";

    public MyFirebaseMessagingService() {
        super();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogDebug.i(TAG, "onMessageReceived " + remoteMessage.toString());
        try {
            // Messages without a data payload are ignored entirely, including the data refresh.
            if (remoteMessage.getData().size() > 0) {
                // The refresh starts before isShow is checked, so messages that are never shown
                // still trigger it.
                updateData();
                String title = "", message = "", url = "", image = "";
                String album = "";
                String isShow = "";
                String sale = "";

                Map<String, String> dataMap = remoteMessage.getData();
                // Unlike the other keys, title and message get no empty-string fallback, so a
                // missing key leaves them null.
                title = dataMap.get("title");
                message = dataMap.get("message");
                album = dataMap.containsKey("album") ? dataMap.get("album") : "";
                isShow = dataMap.containsKey("isShow") ? dataMap.get("isShow") : "";
                url = dataMap.containsKey("url") ? dataMap.get("url") : "";
                image = dataMap.containsKey("image") ? dataMap.get("image") : "";
                sale = dataMap.containsKey("sale") ? dataMap.get("sale") : "";

                LogDebug.i(TAG, "Message Notification " + title + " @@ " + message + " @@ " + album + " @@ " + url + " @@ " + image + " @@ " + isShow);


                //android 8+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //Create channel
                    NotificationChannel channel = new NotificationChannel(NOTI_CHANNEL_ID, "fcm-channel", NotificationManager.IMPORTANCE_HIGH);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Creating a channel whose id already exists makes no duplicate, so this can
                    // run for every message.
                    manager.createNotificationChannel(channel);
                }

                Random random = new Random();
                // A random id from 0 to 59999 lets successive notifications stand side by side; a
                // repeated id replaces the earlier one.
                int notificationId = random.nextInt(60000);

                //OPEN SCREEN APP
                Intent intentNoti = null;
                LogDebug.i(TAG, "openUrl: " + url);
                if (sale.length() == 0) {
                    if (url.length() == 0) {
                        intentNoti = new Intent(this, SplashActivity.class);
                        intentNoti.setAction("com.open.app");
                        intentNoti.putExtra("album", album);
                    } else if (url.contains("play.google.com")) {
                        intentNoti = new Intent(Intent.ACTION_VIEW);
                        intentNoti.setData(Uri.parse(url));
                    } else {
                        intentNoti = new Intent(this, SplashActivity.class);
                        intentNoti.setAction("com.open.app");
                        intentNoti.putExtra("url", url);
                    }
                } else {
                    intentNoti = new Intent(this, SplashActivity.class);
                    intentNoti.setAction("com.open.app");
                    intentNoti.putExtra("shop", url);
                }
                // With request code 0 and FLAG_UPDATE_CURRENT, notifications whose intents match
                // share one PendingIntent, so its extras are those of the newest one.
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(this, 0, intentNoti, PendingIntent.FLAG_UPDATE_CURRENT);


                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTI_CHANNEL_ID);


                LogDebug.i(TAG, "image_url: " + image);
                Bitmap bmp = null;
                // get() blocks until the bitmap arrives, scaled to fit 720x600; a failed load
                // throws and the outer catch skips the notification.
                if (image.length() > 0) {
                    RequestOptions options = new RequestOptions().override(720, 600);
                    bmp = Glide.with(this)
                            .asBitmap()
                            .load(image)
                            .apply(options)
                            .submit()
                            .get();
                }

                RemoteViews layoutSmall = new RemoteViews(getPackageName(), R.layout.notification_small_layout);

                // Without a bitmap the image view is hidden, so the layout shows only the text.
                if (bmp != null) {
                    layoutSmall.setViewVisibility(R.id.image, View.VISIBLE);
                    layoutSmall.setImageViewBitmap(R.id.image, bmp);
                } else {
                    layoutSmall.setViewVisibility(R.id.image, View.GONE);
                }

                layoutSmall.setTextViewText(R.id.notification_title, title);
                layoutSmall.setTextViewText(R.id.notification_content, message);

                // The decorated style keeps the system header and icon around the custom
                // layoutSmall content.
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomContentView(layoutSmall)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Any other isShow value, including empty, posts nothing.
                if ("show".equals(isShow)) {
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }

            }
        } catch (Exception e) {
            // Only the exception message is logged; the rest of this message's handling is
            // abandoned.
            LogDebug.e(TAG, e.getMessage());
        }
    }

    private void updateData() {
        Intent intent = new Intent(this, UpdateDataService.class);
        // From Android 8 a service started while the app is in the background must be started as a
        // foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

}
