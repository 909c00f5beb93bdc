package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.commonsdk.UMConfigure;

/** The Umeng SDK: pre-initialised at every start, initialised once the privacy policy is agreed. */
public final class UmengSdk {
    private UmengSdk() {
    }

    public static void preInit(Context context, String channel) {
        UMConfigure.preInit(context, appKey(context), channel);
    }

    /** Only the app's main process initialises the SDK. */
    public static boolean shouldInit(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }

    public static void init(Context context, String channel) {
        UMConfigure.init(context, appKey(context), channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    private static String appKey(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
