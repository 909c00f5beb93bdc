package com.elnorex.phonelocation.activity;

import static com.elnorex.phonelocation.Phone.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.elnorex.phonelocation.Phone;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing the app (ShareActivity) and my location (LocationShareActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShareActivitiesTest {
    @Test
    public void sharesTheQrCodeOfTheDownloadUrl() throws Exception {
        Phone.login("13800000641");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ImageView qr = activity.findViewById(R.id.ivQrCode);
        until(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        activity.findViewById(R.id.tvShare).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("AppShareQRCode.png"));

        CacheUtils.setLoginData(new LoginVO());
        ShareActivity noUrl = Robolectric.buildActivity(ShareActivity.class).setup().get();
        noUrl.findViewById(R.id.tvShare).performClick();
        send = shadowOf(noUrl).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.android.package-archive", send.getType());
    }

    @Test
    public void sharesALinkToMyLastLocation() throws Exception {
        Phone.login("13800000642");
        CacheInteracter cache = new CacheInteracter(org.robolectric.RuntimeEnvironment.getApplication());
        cache.setLatitude(39.9);
        cache.setLongitude(116.4);
        cache.setAddress("北京市东城区");
        LocationShareActivity activity = Robolectric.buildActivity(LocationShareActivity.class).setup().get();
        activity.findViewById(R.id.btShareLocation).performClick();
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String text = shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, android.net.Uri.decode(text).contains("location=39.9,116.4&title=我的位置&content=北京市东城区"));
    }
}
