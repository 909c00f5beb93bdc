package com.pritetia.location.ui.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.pritetia.location.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import run.Backend;
import unnamed.UserManager;
import run.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest extends BackendTest {
    @Test
    public void cancelsAccountAfterConfirm() throws Exception {
        UserManager.getInstance().setCustomId("u8x");
        LogoutActivity a = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        a.findViewById(R.id.cancel_button).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("u8x", Backend.await("/json/my/zhuxiao.aspx", 1).get(0).get("customId"));
        for (int i = 0; i < 250 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserManager.getInstance().getCustomId());
        assertTrue(a.isFinishing());
    }
}
