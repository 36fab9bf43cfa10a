/*
 * Runs as a foreground service that refreshes every stored album from the remote source. onCreate
 * registers a notification channel on Android O and later and posts a notification that opens
 * SplashActivity. onHandleIntent then reads all albums from the database and starts one update
 * task per album. The tasks are queued without waiting, so intent handling returns as soon as each
 * one has been started.
 */
package com.allanix.vbts.wallpaper.core.network;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.core.model.Album;
import com.allanix.vbts.wallpaper.util.LogDebug;
import com.allanix.vbts.wallpaper.view.splash.SplashActivity;

import java.util.ArrayList;
import java.util.Random;

public class UpdateDataService extends IntentService {
    private final String TAG = getClass().getSimpleName();


    public UpdateDataService(String name) {
        super(name);
    }
    /**
     * No-argument constructor the system needs to create the service; the name passed up labels
     * its worker thread.
     */
    public UpdateDataService(){
        super("Update_service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26, and this channel id must match the one
        // given to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "update-channel-id",
                    "update-date-channel",
                    NotificationManager.IMPORTANCE_HIGH
            );

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(serviceChannel);
        }

        // Random notification id in the range 0 to 59999.
        int idNoti = new Random().nextInt(60000);
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        // Tapping the notification opens SplashActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification notification = new NotificationCompat.Builder(this, "update-channel-id")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getString(R.string.photo_updating))
                .setContentText(getString(R.string.photo_updating))
                .setAutoCancel(false)
                .setSound(alarmSound)
                .setContentIntent(pendingIntent)
                .build();

        // Moves the service to the foreground, so it keeps running with the notification shown
        // while albums are processed.
        startForeground(idNoti, notification);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogDebug.i(TAG, "onHandleIntent");
        ArrayList<Album> albumList = DBHelper.getInstance(this).getAllAlbum();
        // Each album gets its own task, and its listener only logs, so completion is never
        // reported back to a caller.
        for (final Album album : albumList) {
            LogDebug.i(TAG, "album: " + album);


            new PinterestUpdateDataTask(this, album.getName(), new PinterestUpdateDataTask.OnUpdateDataListener() {
                @Override
                public void OnUpdateDataSuccess() {
                    LogDebug.i(TAG, "OnUpdateDataSuccess update success: " + album);
                }
            }).execute();
        }

    }

}
