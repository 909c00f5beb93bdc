/*
 * Checks what MfrMessageActivity shows for the "body" extra: a JSON body appears verbatim, while
 * an empty body leaves the placeholder text unchanged.
 */
package com.pritetia.location.ui.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pritetia.location.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MfrMessageActivityTest {
    /**
     * Starts a fresh activity with body, then polls up to 20 rounds of 50 ms, one second in all,
     * until the text leaves the placeholder. It returns whatever is shown, so the empty case
     * always waits the full second.
     */
    private static String shown(String body) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrMessageActivity.class).putExtra("body", body);
        MfrMessageActivity a = Robolectric.buildActivity(MfrMessageActivity.class, intent).setup().get();
        TextView text = a.findViewById(R.id.msg_text);
        for (int i = 0; i < 20 && text.getText().toString().equals("暂无消息"); i++) {
            Thread.sleep(50); // onMessage arrives from a background thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text.getText().toString();
    }

    @Test
    public void showsPushBodyAndEmptyBodyLeavesText() throws Exception {
        assertEquals("{\"title\":\"定位提醒\"}", shown("{\"title\":\"定位提醒\"}"));
        assertEquals("暂无消息", shown(""));
    }
}
