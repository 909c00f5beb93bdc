/*
 * Stores my last fix in the "phone_location" preferences file. It uses the application context, so
 * holding an instance does not keep an activity alive.
 */
package com.elnorex.phonelocation.interacter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * My last location fix: latitude, longitude and address.
 */
public class CacheInteracter {
    private final SharedPreferences prefs;

    public CacheInteracter(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("phone_location", Context.MODE_PRIVATE);
    }

    public double getLatitude() {
        // Doubles are kept as their raw long bits because SharedPreferences has no double type;
        // when nothing is saved, the 0 bits read back as 0.0.
        return Double.longBitsToDouble(prefs.getLong("latitude", 0));
    }

    public void setLatitude(double latitude) {
        // apply writes to disk in the background, but a get right after it already sees the new
        // value.
        prefs.edit().putLong("latitude", Double.doubleToLongBits(latitude)).apply();
    }

    public double getLongitude() {
        return Double.longBitsToDouble(prefs.getLong("longitude", 0));
    }

    public void setLongitude(double longitude) {
        prefs.edit().putLong("longitude", Double.doubleToLongBits(longitude)).apply();
    }

    public String getAddress() {
        return prefs.getString("address", "");
    }

    public void setAddress(String address) {
        prefs.edit().putString("address", address).apply();
    }
}
