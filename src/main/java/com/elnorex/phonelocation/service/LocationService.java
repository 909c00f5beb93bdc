/*
 * Clients bind, register an ILocationServiceCallback and call startRequest. The request runnable
 * then calls requestLocation and reposts itself every INTERVAL on the main looper until
 * stopRequest or onDestroy removes it. A single Handler does all the scheduling.
 */
package com.elnorex.phonelocation.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;

/**
 * Keeps the registered callback and, between startRequest and stopRequest, asks it for a fix every 30 s.
 */
public class LocationService extends Service {
    private static final long INTERVAL = 30 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ILocationServiceCallback callback;

    private final Runnable request = new Runnable() {
        @Override
        public void run() {
            try {
                if (callback != null) {
                    callback.requestLocation();
                }
            } catch (RemoteException e) {
                // A dead client drops the callback, but the loop keeps rescheduling and skips the
                // call until a new callback is registered.
                callback = null;
            }
            // Reposts even when no callback is set.
            handler.postDelayed(this, INTERVAL);
        }
    };

    private final ILocationService.Stub binder = new ILocationService.Stub() {
        @Override
        public void registerCallback(ILocationServiceCallback cb) {
            callback = cb;
        }

        @Override
        public void startRequest() {
            // Removing first stops repeated startRequest calls from running two loops; the first
            // request then fires at once instead of after INTERVAL.
            handler.removeCallbacks(request);
            handler.post(request);
        }

        @Override
        public void stopRequest() {
            handler.removeCallbacks(request);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(request);
        super.onDestroy();
    }
}
