package com.pritetia.location.ui.service;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import run.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @Test
    public void listsQuestions() throws Exception {
        ServiceActivity a = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        Backend.await("/json/my/getCjwt.aspx", 1);
        assertEquals("客服服务", ((TextView) a.findViewById(R.id.title_text_view)).getText().toString());
        RecyclerView list = a.findViewById(R.id.service_list);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("如何定位家人？", ((TextView) list.getChildAt(0).findViewById(R.id.service_title)).getText().toString());
    }
}
