/*
 * Stand-in for the Baidu location SDK (not served; needs a device): hands on to Android's
 * LocationManager. Each fix is the newest last known location of its providers, with the address
 * from Geocoder when it has one; fixes reach the listeners on the main thread, every scan span.
 */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private static Geocoder geocoder;
    private static Context geocoderApp;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The app's one Geocoder, where the fixes' addresses come from (a Robolectric test sets its answers on it). */
    public static synchronized Geocoder geocoder(Context context) {
        if (geocoderApp != context.getApplicationContext()) {
            geocoderApp = context.getApplicationContext();
            geocoder = new Geocoder(geocoderApp, Locale.CHINA);
        }
        return geocoder;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        stop();
        started = true;
        handler.post(this::locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressLint("MissingPermission")
    private void locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : lm.getAllProviders()) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException ignored) {
                // no permission for this provider
            }
        }
        if (best != null) {
            BDLocation fix = new BDLocation();
            fix.latitude = best.getLatitude();
            fix.longitude = best.getLongitude();
            fix.radius = best.getAccuracy();
            try {
                List<Address> found = geocoder(context).getFromLocation(fix.latitude, fix.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    fix.province = a.getAdminArea();
                    fix.city = a.getLocality();
                    fix.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                }
            } catch (Exception ignored) {
                // no geocoder: the fix has no address
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        }
        if (started && option.scanSpan >= 1000) {
            handler.postDelayed(this::locate, option.scanSpan);
        }
    }
}
