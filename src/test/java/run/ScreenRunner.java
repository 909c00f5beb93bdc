/*
 * run builds the start intent, has bindServices register a binder for each declared service it can
 * create so the app's bindService calls reach real service objects, and then has start create each
 * activity and idle the main looper so its requests and posted work settle. After at most five
 * hops along activities launched by the one before, the last activity's decor view is laid out at
 * 1080 by 1920, drawn to a bitmap and walked by printTexts. Backend.start has to run first,
 * because it points the app at the stub server's URL through a system property.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's run command, not a test (surefire leaves it out unless -Dtest names it): starts the
 * stub backend, then the launcher activity as Android would, or -Dactivity=class with
 * -Dextras=key=value,..., follows the screens it opens, writes target/screen.png and prints the texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenRunner {
    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @Test
    public void run() throws Exception {
        Intent intent;
        // With no activity property the intent is resolved by the package manager, as a launcher
        // would do it; get(0) throws if the manifest declares no launcher activity.
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
            // The class name is set explicitly because start loads the activity class from the
            // intent's component.
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            // Each pair is split at its first '=', so -Dextras=id=7,mode=a=b gives the extras id=7
            // and mode=a=b; entries without '=' are skipped, and every value is put as a string.
            for (String kv : System.getProperty("extras", "").split(",")) {
                if (kv.contains("=")) {
                    intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                }
            }
        }
        // Bound before any activity exists, so services bound from onCreate already get a binder.
        bindServices();
        Activity activity = start(intent);
        // Follows at most five launches, such as a splash screen forwarding to login and then to
        // the main screen; it stops at the first activity that started nothing, or that started an
        // intent without a component.
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = start(next);
        }
        // Measured and laid out by hand at a fixed size so the drawing has bounds; the NATIVE
        // graphics mode makes draw paint real pixels.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, as it does under a Maven build; otherwise
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + " -> target/screen.png");
        printTexts(root);
    }

    /** Robolectric answers bindService with a null binder unless told: each declared service gives its own. */
    @SuppressWarnings("unchecked")
    private static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A service that cannot be loaded, created or bound is reported and skipped, so one
        // failing service does not stop the run.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            try {
                Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(info.name)).create().get();
                ComponentName name = new ComponentName(app, info.name);
                // onBind is given an empty intent, so a service that reads its bind intent's
                // extras sees none.
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, service.onBind(new Intent()));
            } catch (ReflectiveOperationException | RuntimeException e) {
                System.out.println("no binding for " + info.name + ": " + e);
            }
        }
    }

    /**
     * setup drives the activity to resumed; then delayed main-loop work runs for up to four
     * simulated seconds, half a real second is allowed for background threads such as network
     * calls, and a last idle delivers what they posted.
     */
    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Depth-first in child order; a view that is not VISIBLE hides its whole subtree, and empty
     * texts are skipped.
     */
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
