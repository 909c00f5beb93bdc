/*
 * Promotes itself to a foreground service with a low-importance notification on every start
 * command and asks the system to restart it if killed. It offers no binding.
 */
package com.elnorex.phonelocation.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.elnorex.phonelocation.util.PublicUtil;

/**
 * Foreground keep-alive, so locating goes on while the app is in the background.
 */
public class DaemonService extends Service {
    private static final String CHANNEL = "daemon";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder = new Notification.Builder(this);
        // From Android O a notification needs a channel; creating the same channel id again on a
        // later start reuses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL, "后台定位", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        }
        // Id 1 is the one notification this service shows; each start replaces it.
        startForeground(1, builder.setContentTitle(PublicUtil.getAppName()).setContentText("正在后台运行")
                .setSmallIcon(android.R.drawable.ic_menu_mylocation).build());
        // START_STICKY makes the system recreate the service after killing it, with a null intent,
        // which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
