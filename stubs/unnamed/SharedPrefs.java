/* Stand-in for MVVMHabit's SPUtils (not served): one named SharedPreferences file. */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs {
    private final SharedPreferences sp;

    private SharedPrefs(String name) {
        sp = AppInitializer.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(String name) {
        return new SharedPrefs(name);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
