package com.elnorex.phonelocation.activity;

import static com.elnorex.phonelocation.Phone.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elnorex.phonelocation.Phone;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import run.Backend;
import server.PhoneApi;

@RunWith(RobolectricTestRunner.class)
public class SOSActivityTest {
    @Test
    public void countdownEndSendsSosToMyContactsAndBlocksBackUntilSafe() throws Exception {
        String me = Phone.login("13800000611");
        PhoneApi.befriend(me, "13800000612");
        PhoneApi.emergencyContacts.put(me, List.of("13800000612"));
        SOSActivity activity = Robolectric.buildActivity(SOSActivity.class).setup().get();
        CacheInteracter cache = new CacheInteracter(activity);
        cache.setLatitude(31.25);
        cache.setLongitude(121.5);
        cache.setAddress("上海市黄浦区");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("5", ((TextView) activity.findViewById(R.id.tvCountDown)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TextView safe = activity.findViewById(R.id.tvCancelAndSafety);
        assertEquals("我已安全", safe.getText().toString());
        until(() -> PhoneApi.sosInbox.containsKey("13800000612"));
        Map<String, String> sos = PhoneApi.sosInbox.get("13800000612").get(0);
        assertEquals(me, sos.get("userName"));
        assertEquals("31.25", sos.get("latituide"));
        assertEquals("121.5", sos.get("logituide"));
        assertEquals("上海市黄浦区", sos.get("address"));
        assertTrue(sos.containsKey("netName"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals("请将状态设置我已安全", ShadowToast.getTextOfLatestToast());
        safe.performClick();
        assertEquals(false, SharePreferenceUtils.get("is_sos", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelStopsTheCountdownAndCallPoliceDials110() throws Exception {
        Phone.login("13800000613");
        SOSActivity activity = Robolectric.buildActivity(SOSActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.tvCallPolice).performClick();
        Intent call = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:110", call.getDataString());

        int sent = Backend.server.calls("/api/sendSos").size();
        activity.findViewById(R.id.tvCancelAndSafety).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Thread.sleep(200);
        assertEquals(sent, Backend.server.calls("/api/sendSos").size());
        assertEquals(false, SharePreferenceUtils.get("is_sos", false));
    }
}
