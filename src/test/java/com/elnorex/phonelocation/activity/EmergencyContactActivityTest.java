package com.elnorex.phonelocation.activity;

import static com.elnorex.phonelocation.Phone.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnorex.phonelocation.Phone;
import com.elnorex.phonelocation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.PhoneApi;

@RunWith(RobolectricTestRunner.class)
public class EmergencyContactActivityTest {
    @Test
    public void addsUpToThreeContactsChosenFromPagedFriends() throws Exception {
        String me = Phone.login("13800000621");
        for (int i = 0; i < 25; i++) {
            PhoneApi.befriend(me, "139000006" + (10 + i));
        }
        EmergencyContactActivity activity = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
        TextView list = activity.findViewById(R.id.tvEmergencyList);
        until(() -> "暂无紧急联系人".equals(list.getText().toString()));
        activity.findViewById(R.id.btAddEmergency).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView recycler = dialog.findViewById(R.id.recycler);
        activity.onLoadMore(null);
        until(() -> recycler.getAdapter().getItemCount() == 25);

        dialog.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择关注的人", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            check(recycler, i);
        }
        dialog.findViewById(R.id.tv_add).performClick();
        assertEquals("紧急联系人不能超过3人，已有0人", ShadowToast.getTextOfLatestToast());
        check(recycler, 3);
        dialog.findViewById(R.id.tv_add).performClick();
        until(() -> !dialog.isShowing() && list.getText().toString().contains("13900000612"));
        assertEquals(List.of("13900000610", "13900000611", "13900000612"), PhoneApi.emergencyContacts.get(me));
        activity.findViewById(R.id.btAddEmergency).performClick();
        assertEquals("紧急联系人不能超过3人", ShadowToast.getTextOfLatestToast());
    }

    private static void check(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 4000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
