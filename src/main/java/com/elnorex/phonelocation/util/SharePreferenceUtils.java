/*
 * Reads and writes one private preferences file of the application instance, choosing the typed
 * editor call from the value's runtime class.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritetia.location.app.MyApplication;

/**
 * App settings by key: Boolean, Long, Integer, Float or String values; putting null removes the key.
 */
public class SharePreferenceUtils {

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("phone_settings", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Any other type, such as Double, is stored as its toString text: 1.5d becomes the
            // string "1.5" and is read back as a String.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * The stored value, or def when the key is missing.
     */
    public static Object get(String key, Object def) {
        // getAll hands back the object with the type it was stored as, so callers cast it:
        // put("n", 3) then get("n", 0) yields Integer 3.
        Object value = prefs().getAll().get(key);
        return value == null ? def : value;
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
