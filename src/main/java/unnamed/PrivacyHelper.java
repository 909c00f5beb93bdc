package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether the user agreed to the privacy policy, kept in its own preferences file. */
public final class PrivacyHelper {
    private final SharedPreferences sp;

    private PrivacyHelper(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("privacy", Context.MODE_PRIVATE);
    }

    public static PrivacyHelper getInstance(Context context) {
        return new PrivacyHelper(context);
    }

    public boolean isAgreed() {
        return sp.getBoolean("agreed", false);
    }

    public void setAgreed(boolean agreed) {
        sp.edit().putBoolean("agreed", agreed).apply();
    }
}
