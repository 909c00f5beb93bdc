/*
 * Walks the add-mark flow. The form refuses a submit without an icon and opens the icon picker for
 * a result. The picker lists icons fetched from the backend and returns the chosen one with code
 * 20102, and the test hands that back to the form through receiveResult. The form then requires a
 * name, posts the new type with UserManager's custom id and finishes with code 20103.
 */
package com.pritetia.location.ui.addmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;
import com.pritetia.location.ui.addmarkimg.AddMarkImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import run.Backend;
import unnamed.UserManager;
import run.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class AddMarkActivityTest extends BackendTest {
    /**
     * Clicks, then drains the main looper so a posted toast appears before the latest toast text
     * is read. A click that shows no toast returns whatever toast came before.
     */
    private static String toastAfterClick(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void picksAnIconAndAddsTheType() throws Exception {
        UserManager.getInstance().setCustomId("7");
        AddMarkActivity mark = Robolectric.buildActivity(AddMarkActivity.class).setup().get();
        assertEquals("请选择图片", toastAfterClick(mark, R.id.submit));
        mark.findViewById(R.id.choose_icon).performClick();
        Intent pick = shadowOf(mark).getNextStartedActivityForResult().intent;
        assertEquals(AddMarkImgActivity.class.getName(), pick.getComponent().getClassName());

        Backend.server.answerNext("/json/jnr/ico.aspx", Map.of("result", 0, "msg", "系统繁忙")); // a failure without data
        // A picker whose first fetch fails must show an empty list; a second picker built from the
        // same intent gets the normal answer.
        AddMarkImgActivity failed = Robolectric.buildActivity(AddMarkImgActivity.class, pick).setup().get();
        Backend.await("/json/jnr/ico.aspx", 1);
        assertEquals(0, ((RecyclerView) failed.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        AddMarkImgActivity icons = Robolectric.buildActivity(AddMarkImgActivity.class, pick).setup().get();
        RecyclerView list = icons.findViewById(R.id.recycler_view);
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Icons arrive asynchronously, so the count of 4 is awaited rather than read at once.
        assertTrue(Backend.until(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("您还未选择图片！", toastAfterClick(icons, R.id.confirmButton));
        // The list has no window under Robolectric, so it is measured and laid out by hand to
        // create view holders; without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        icons.findViewById(R.id.confirmButton).performClick();
        assertEquals(20102, shadowOf(icons).getResultCode());
        Intent chosen = shadowOf(icons).getResultIntent();
        assertEquals("纪念日", chosen.getStringExtra("iconame"));
        assertEquals("file:///android_asset/ico/mark2.png", chosen.getStringExtra("img"));

        // Hands the picker's result to the form as if the picker had closed; Robolectric matches
        // the request code through the same pick intent.
        shadowOf(mark).receiveResult(pick, 20102, chosen);
        assertEquals("填写提醒名称！", toastAfterClick(mark, R.id.submit));
        ((EditText) mark.findViewById(R.id.name_input)).setText("妈妈生日");
        mark.findViewById(R.id.submit).performClick();
        assertTrue(Backend.until(mark::isFinishing));
        Map<String, String> call = Backend.server.calls("/json/jnr/addType.aspx").get(0);
        // The three fields are joined with | so a single assertion checks the custom id, icon name
        // and entered name together.
        assertEquals("7|纪念日|妈妈生日", call.get("customId") + "|" + call.get("iconame") + "|" + call.get("name"));
        assertEquals(20103, shadowOf(mark).getResultCode());
    }
}
