/*
 * Posts notifications through the system notification manager via one shared instance; from
 * Android 8 it first registers a default-importance channel and builds the notification against
 * it. Each notification is keyed by the caller's id, which also serves as the request code of the
 * PendingIntent that opens MainActivity, and it dismisses itself when tapped. unBindNotify removes
 * every notification this app has posted.
 */
package com.elnorex.phonelocation.util.jutil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elnorex.phonelocation.MainActivity;

/**
 * Notifications for pushed messages (friend requests, SOS).
 */
public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();
    private static final String CHANNEL = "push";

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows a notification that opens the main screen.
     */
    public void notify(Context context, int id, String title, String text) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this call
            // can run on every notify.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        }
        // Using id as the request code keeps one PendingIntent per id; FLAG_UPDATE_CURRENT
        // refreshes it, and FLAG_IMMUTABLE is required when targeting Android 12 or above.
        PendingIntent intent = PendingIntent.getActivity(context, id, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Posting again with the same id replaces the earlier notification instead of adding
        // another.
        nm.notify(id, builder.setContentTitle(title).setContentText(text).setAutoCancel(true)
                .setSmallIcon(android.R.drawable.stat_notify_chat).setContentIntent(intent).build());
    }

    /**
     * Removes the notifications shown.
     */
    public void unBindNotify(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
