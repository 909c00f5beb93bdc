package com.elnorex.phonelocation.activity;

import static com.elnorex.phonelocation.Phone.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.elnorex.phonelocation.Phone;
import com.elnorex.phonelocation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.PhoneApi;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Test
    public void sendsTheTextAndClosesButRefusesEmptyText() throws Exception {
        Phone.login("13800000631");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.btFeedback).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.etFeedback)).setText("定位很准，希望增加夜间模式");
        activity.findViewById(R.id.btFeedback).performClick();
        until(activity::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("定位很准，希望增加夜间模式", PhoneApi.feedbacks.get(PhoneApi.feedbacks.size() - 1));
    }
}
