package com.elnorex.phonelocation.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.elnorex.phonelocation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddAttentionDialogTest {
    @Test
    public void refusesBadPhoneAndEmptyNoteAndReportsAddAndShare() {
        List<String> reported = new ArrayList<>();
        AddAttentionDialog dialog = new AddAttentionDialog(RuntimeEnvironment.getApplication()).setListener(new AddAttentionDialog.AddListener() {
            @Override public void onAddAttention(String phone, String name) {
                reported.add(phone + "/" + name);
            }

            @Override public void onShare() {
                reported.add("share");
            }
        });
        ((EditText) dialog.findViewById(R.id.etPhone)).setText("1380000");
        dialog.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etPhone)).setText("13800000651");
        ((EditText) dialog.findViewById(R.id.etName)).setText("  ");
        dialog.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etName)).setText("妈妈");
        dialog.findViewById(R.id.tv_add).performClick();
        dialog.findViewById(R.id.tvSend).performClick();
        assertEquals(List.of("13800000651/妈妈", "share"), reported);
    }
}
