package com.elnorex.phonelocation.fragment;

import static com.elnorex.phonelocation.Phone.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.Phone;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.activity.SettingActivity;
import com.elnorex.phonelocation.activity.UserAgreementActivity;
import com.pritetia.location.ui.about.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import server.PhoneApi;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    @Test
    public void showsAccountAndSharingSwitchAndOpensTheLinkedScreens() throws Exception {
        String me = Phone.login("13800000601");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView share = activity.findViewById(R.id.tvTrackSwitchDescribe);
        until(() -> "（位置可被查看）".equals(share.getText().toString()));
        assertEquals(me, text(activity, R.id.tvName));
        assertEquals("123456789", text(activity, R.id.tvKefuQQ));
        assertEquals("62.58.88", text(activity, R.id.tvVersion));
        assertEquals("暂未开通Plus会员", text(activity, R.id.tvMember));

        activity.findViewById(R.id.ivTrackSwitch).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "（位置拒绝查看）".equals(share.getText().toString()));
        assertTrue(PhoneApi.sharingOff.contains(me));
        activity.findViewById(R.id.ivTrackSwitch).performClick();
        until(() -> "（位置可被查看）".equals(share.getText().toString()));
        assertTrue(!PhoneApi.sharingOff.contains(me));

        ShadowApplication app = shadowOf(activity.getApplication());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvMember).getVisibility());
        activity.findViewById(R.id.cvMember).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.findViewById(R.id.protocolRelative).performClick();
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), protocol.getComponent().getClassName());
        activity.findViewById(R.id.aboutRelative).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.comment).performClick();
        assertEquals("market://details?id=com.pritetia.location", app.getNextStartedActivity().getDataString());
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
