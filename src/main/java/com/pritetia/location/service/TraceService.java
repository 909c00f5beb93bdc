/*
 * Runs as a started service that can't be bound. Each start command looks for the newest
 * last-known fix across enabled providers and, when one exists and a user is signed in, sends its
 * latitude and longitude with the user's customer id. The request's onFinish stops the service
 * with that start's id, and a start with nothing to send stops at once. START_NOT_STICKY tells the
 * system not to restart it after killing it.
 */
package com.pritetia.location.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.pritetia.location.bean.BaseBean;
import com.orhanobut.logger.Logger;

import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.HttpClient;
import unnamed.UserManager;

/** Uploads the signed-in user's last known position to the backend on each start, then stops. */
public class TraceService extends Service {

    /** The newest last-known fix over the enabled providers, or null (none, or no location permission). */
    private static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                // getTime is the fix's time in milliseconds, so the most recent fix across all
                // providers wins.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // The exception ends the loop early, and any fix found before it is still returned.
            Logger.d("没有定位权限");
        }
        return best;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Location location = lastLocation(this);
        if (location == null || !UserManager.getInstance().isLogin()) {
            // stopSelf with a startId stops only if no later start has arrived, so overlapping
            // starts don't cut each other short.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        HttpClient.get("https://location-api.example/json/dw/addGj.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .addParam("lat", location.getLatitude())
                .addParam("lng", location.getLongitude())
                .enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean> response) {
                        Logger.d("位置上传 " + response.getBody().getMsg());
                    }

                    @Override
                    public void onFinish() {
                        // Stopping here, after the request ends, keeps the service alive while the
                        // upload is in flight.
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is used through start commands.
        return null;
    }
}
