/*
 * Checks that LogoutActivity cancels the account only after its dialog is confirmed. The test
 * registers a phone account with PhoneApi and stores it as the login data and saved credentials.
 * It then confirms the dialog and expects a zhuxiao call with that phone as customId, a toast, and
 * cleared user and cache state. The activity must be finishing, and a login with the same
 * credentials must no longer succeed.
 */
package com.pritetia.location.ui.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.google.gson.Gson;
import com.pritetia.location.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import run.Backend;
import server.PhoneApi;
import unnamed.UserManager;
import run.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest extends BackendTest {
    @Test
    public void cancelsAccountAfterConfirm() throws Exception {
        PhoneApi.addUser("13800140002", "abc123");
        // Gson parses leniently by default, so the unquoted key is accepted, and only userName is
        // set on the LoginVO.
        CacheUtils.setLoginData(new Gson().fromJson("{userName:'13800140002'}", LoginVO.class));
        CacheUtils.setUserNamePassword("13800140002", "abc123");
        LogoutActivity a = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        a.findViewById(R.id.cancel_button).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The customId sent must be the stored phone number.
        assertEquals("13800140002", Backend.await("/json/my/zhuxiao.aspx", 1).get(0).get("customId"));
        // Allows up to 250 rounds of 20 ms, about five seconds, idling the main looper each round
        // so work posted from the reply runs.
        for (int i = 0; i < 250 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserManager.getInstance().getCustomId());
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        // getLoginData still returns an object after logout, now without a userName.
        assertNull(CacheUtils.getLoginData().getUserName());
        assertTrue(a.isFinishing());
        // Calls the login service directly with the old credentials; success() must be false once
        // the account is cancelled.
        assertFalse(HttpUtils.getInstance().getService(CommonApiService.class).login(new RegisterUserDto("13800140002", "abc123")).success());
    }
}
