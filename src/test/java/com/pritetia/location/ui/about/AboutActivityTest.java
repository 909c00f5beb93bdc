/*
 * Opens the about screen and checks its title, version, company and contact lines as rendered,
 * including the prefixes the screen puts before the version and contact values. It then checks
 * that the back view finishes the activity.
 */
package com.pritetia.location.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pritetia.location.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsVersionCompanyAndQqAndBackFinishes() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("版本 62.58.88", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
        assertEquals("手机定位科技", ((TextView) activity.findViewById(R.id.company_text)).getText().toString());
        assertEquals("客服QQ 123456789", ((TextView) activity.findViewById(R.id.qq_text)).getText().toString());
        // Robolectric does not destroy an activity on finish, so isFinishing is what shows the
        // click ended it.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
