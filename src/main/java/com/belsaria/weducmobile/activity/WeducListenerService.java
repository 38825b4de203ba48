/*
 * Receives Firebase push messages, updates the launcher badge from a "badge" data field and, while
 * WeducActivity reports it is not active, posts a system notification from the "title" and "body"
 * fields. The message is then passed to the parent listener. Messages with an empty data map are
 * neither badged, shown nor forwarded. On Android O and later the notification goes through a
 * high-importance channel that plays a sound from the app's raw resources.
 */
package com.belsaria.weducmobile.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belsaria.weducljg.R;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.cpp.ListenerService;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class WeducListenerService extends ListenerService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d("weduc", "Push notification received.");
        //  handle notification display
        //  handle notification with data
        Map<String, String> data = message.getData();
        if(data.size() > 0) {
            if (data.containsKey("badge")) {
                // A non-numeric badge value makes parseInt throw, which ends handling before the
                // notification and forwarding steps; negative counts leave the badge unchanged.
                int count = Integer.parseInt(data.get("badge"));
                if (count >= 0) {
                    ShortcutBadger.applyCount(this, count);
                }
            }
            if (!WeducActivity.activityIsActive()) {//  handle visible notifications depending on activity state
                if(data.containsKey("title") && data.containsKey("body")) {
                    String notificationTitle = data.get("title");
                    String notificationBody = data.get("body");
                    if(!notificationTitle.isEmpty() && !notificationBody.isEmpty()) {
                        notify(notificationTitle, notificationBody);
                    }
                }
            }
            // Forwarding does not depend on activity state, so the parent listener gets every
            // message that carries data.
            super.onMessageReceived(message);   //  pass to application
        }
    }

    private void notify(String notificationTitle, String notificationBody) {
        Log.d("weduc", "notify called");
        // Builds a resource URI from the package name and the integer resource id rather than from
        // a file name.
        Uri uri = Uri.parse("android.resource://" + getPackageName() +  "/" + R.raw.notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "Weduc" must match the one given to the builder below; once a channel
            // exists, later calls keep its original sound and importance.
            NotificationChannel channel = new NotificationChannel("Weduc", "Weduc", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Weduc Notifications");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(uri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        Intent openIntent = new Intent(this, WeducActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens WeducActivity in a new task.
        PendingIntent intent = PendingIntent.getActivity(this, 0, openIntent, 0);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "Weduc")
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(notificationTitle)
                .setContentText(notificationBody)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setContentIntent(intent)
                .setColor(Color.parseColor("#cc0000"))
                .setColorized(true)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSound(uri);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The id comes from elapsed time cut to an int, so separate calls usually get separate ids
        // and add notifications rather than replacing one.
        notificationManager.notify((int) SystemClock.elapsedRealtime(), notification.build());
    }

}
