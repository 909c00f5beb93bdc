package com.pritetia.location.ui.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pritetia.location.R;
import com.pritetia.location.bean.UserInfoBean;
import com.pritetia.location.ui.addhelper.AddHelperActivity;
import com.pritetia.location.ui.addphone.AddPhoneHelperActivity;
import com.pritetia.location.ui.care.add.AddCareActivity;
import com.pritetia.location.ui.police.PoliceActivity;
import com.pritetia.location.ui.trace.TraceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import run.Backend;
import unnamed.LoginDialog;
import unnamed.SuccessDialog;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class CareTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    /** Calls the stub backend directly, as another device would. */
    private static void call(String path, String query) throws Exception {
        try (InputStream in = new URL(Backend.server.url() + path + "?" + query).openStream()) {
            in.readAllBytes();
        }
    }

    private static View row(Activity a, int id, int position) {
        RecyclerView list = a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void careListRenamesDeletesAndOpensTrackAddAndHelpers() throws Exception {
        UserManager.getInstance().setCustomId("c1");
        call("/json/dw/addHy.aspx", "customId=c1&phone=13800000001");
        CareActivity a = Robolectric.buildActivity(CareActivity.class).setup().get();
        idle();
        Backend.await("/json/dw/getHy.aspx", 1);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        row(a, R.id.recycler_view, 1).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.option_first);
        Dialog rename = ShadowDialog.getLatestDialog();
        click(rename, R.id.dialog_confirm);
        assertEquals("昵称不可为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.dialog_input)).setText("老爸");
        click(rename, R.id.dialog_confirm);
        assertEquals("老爸", Backend.await("/json/dw/editHyName.aspx", 1).get(0).get("name"));
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        idle();
        Backend.await("/json/dw/getHy.aspx", 2);
        assertEquals("老爸", ((TextView) row(a, R.id.recycler_view, 1).findViewById(R.id.care_name)).getText().toString());

        row(a, R.id.recycler_view, 1).findViewById(R.id.care_trace).performClick();
        Intent trace = shadowOf(a).getNextStartedActivity();
        assertEquals(TraceActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("老爸", trace.getStringExtra("name"));
        row(a, R.id.recycler_view, 0).findViewById(R.id.care_trace).performClick();
        assertEquals("c1", shadowOf(a).getNextStartedActivity().getStringExtra("customId"));

        row(a, R.id.recycler_view, 1).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.option_second);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您是否确认解除好友关系？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        click(confirm, R.id.dialog_confirm);
        Backend.await("/json/dw/delHy.aspx", 1);
        assertEquals("解除成功！", ShadowToast.getTextOfLatestToast());
        idle();
        Backend.await("/json/dw/getHy.aspx", 3);
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        a.findViewById(R.id.add_button).performClick();
        assertEquals(AddCareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.helper_button).performClick();
        assertEquals(PoliceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
