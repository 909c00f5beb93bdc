/*
 * Checks that ServiceActivity requests the getCjwt list and shows its two items, the first titled
 * "如何定位家人？".
 */
package com.pritetia.location.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import run.Backend;
import run.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest extends BackendTest {
    @Test
    public void listsQuestions() throws Exception {
        ServiceActivity a = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        // First the request must be seen; then the loop waits up to about five seconds for the
        // adapter to fill.
        Backend.await("/json/my/getCjwt.aspx", 1);
        RecyclerView list = a.findViewById(R.id.service_list);
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out into a 1080×1920 box makes the RecyclerView create child views;
        // otherwise getChildAt(0) has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("如何定位家人？", ((TextView) list.getChildAt(0).findViewById(R.id.service_title)).getText().toString());
    }
}
