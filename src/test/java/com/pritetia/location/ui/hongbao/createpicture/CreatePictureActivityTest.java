/*
 * Walks CreatePictureActivity through its form checks, picture picking and submit path against
 * Backend.server. Each failing submit is checked by its toast, and the checks come in a fixed
 * order: nickname, then the agreement box, then the picture. A picture is handed back as a
 * PictureSelector result. The test then makes the token request fail, then removes the file, and
 * finally lets a submit go through. At the end it checks that the uploaded body equals the written
 * bytes, that the record call reuses the upload key, and what result goes back to the caller.
 */
package com.pritetia.location.ui.hongbao.createpicture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pritetia.location.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import run.Backend;
import unnamed.UserManager;
import run.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class CreatePictureActivityTest extends BackendTest {
    /**
     * Opens the pick dialog, clicks list item which, and returns the intent the activity started
     * for a result, so the caller can check its target and later answer it.
     */
    private static Intent pick(Activity a, int which) {
        a.findViewById(R.id.pick_button).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /**
     * Clicks submit and returns Backend.until's verdict on the latest toast equalling toast. An
     * older toast with the same text would also match, which is why the toasts are reset before
     * the repeated failure check.
     */
    private static boolean submitToasts(Activity a, String toast) throws InterruptedException {
        a.findViewById(R.id.submit_button).performClick();
        return Backend.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void uploadsThePictureAndRecordsThePhotoLocation() throws Exception {
        UserManager.getInstance().setCustomId("7");
        CreatePictureActivity a = Robolectric.buildActivity(CreatePictureActivity.class).setup().get();
        TextView protocol = a.findViewById(R.id.protocol_text);
        ((Spanned) protocol.getText()).getSpans(0, 8, ClickableSpan.class)[0].onClick(protocol);
        Intent agreement = shadowOf(a).getNextStartedActivity();
        assertEquals("com.elnorex.phonelocation.activity.UserAgreementActivity", agreement.getComponent().getClassName());
        assertEquals(4, agreement.getIntExtra("type", 0));

        ((EditText) a.findViewById(R.id.memo_input)).setText("在公园门口");
        // The counter reads 5/20 after the five-character memo.
        assertEquals("5/20", ((TextView) a.findViewById(R.id.count_text)).getText().toString());
        assertTrue(submitToasts(a, "请输入昵称！"));
        ((EditText) a.findViewById(R.id.nickname_input)).setText("小明");
        // The box starts checked, so this click unchecks it and submit fails on the agreement; the
        // next click checks it again.
        a.findViewById(R.id.agree_box).performClick();
        assertTrue(submitToasts(a, "请同意定位协议！"));
        a.findViewById(R.id.agree_box).performClick();
        assertTrue(submitToasts(a, "请上传图片！"));

        // Item 0 leads to the camera screen and item 1 to the album screen.
        assertTrue(pick(a, 0).getComponent().getClassName().endsWith(".PictureSelectorCameraEmptyActivity"));
        Thread.sleep(900); // PictureSelector ignores a second start within 800 ms
        Intent album = pick(a, 1);
        assertTrue(album.getComponent().getClassName().endsWith(".PictureSelectorActivity"));
        File photo = new File(a.getCacheDir(), "photo.png");
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", Base64.DEFAULT);
        Files.write(photo.toPath(), png);
        LocalMedia media = new LocalMedia();
        media.setAndroidQToPath(photo.getPath());
        // Answers the album request with RESULT_OK and one LocalMedia whose AndroidQToPath is the
        // written file; the preview must then show a drawable.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        assertTrue(Backend.until(() -> ((ImageView) a.findViewById(R.id.preview_image)).getDrawable() != null));

        Backend.server.answerNext("/json/my/qiniuToken.aspx", Map.of("result", 0, "msg", "系统繁忙")); // no token: nothing uploaded
        assertTrue(submitToasts(a, "上传失败！"));
        // The latest dialog must be dismissed after a failed upload.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cleared so the next submitToasts cannot pass on the toast already shown.
        ShadowToast.reset();
        photo.delete(); // a failed upload records nothing
        assertTrue(submitToasts(a, "上传失败！"));
        // Neither failed submit reached the record call.
        assertEquals(0, Backend.server.calls("/json/zhaopian/addZp.aspx").size());
        Files.write(photo.toPath(), png);
        a.findViewById(R.id.submit_button).performClick();
        assertTrue(Backend.until(a::isFinishing));
        // Index 2 is the third token request, because both failed submits also asked for a token.
        assertEquals("photo.png", Backend.server.calls("/json/my/qiniuToken.aspx").get(2).get("filename"));
        // Calls to "/" are the upload itself: its file field must decode to the written bytes, and
        // its key must come back as the recorded filename.
        Map<String, String> upload = Backend.server.calls("/").get(0);
        assertArrayEquals(png, Base64.decode(upload.get("file"), Base64.DEFAULT));
        Map<String, String> record = Backend.server.calls("/json/zhaopian/addZp.aspx").get(0);
        // Joins three fields to check them in one assertion: the customId set in UserManager, then
        // the nickname and memo typed into the form.
        assertEquals("7|小明|在公园门口", record.get("customId") + "|" + record.get("name") + "|" + record.get("memo"));
        assertEquals(upload.get("key"), record.get("filename"));
        // The activity finishes with result code 20108 and orderId "1" in its result intent.
        assertEquals(20108, shadowOf(a).getResultCode());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("orderId"));
    }
}
