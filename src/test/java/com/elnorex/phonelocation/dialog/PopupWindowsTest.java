package com.elnorex.phonelocation.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.elnorex.phonelocation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowsTest {
    private final StringBuilder tapped = new StringBuilder();
    private View anchor;

    /** Shown right-aligned with (less shiftLeft) and just below the 100x50 anchor; tapping item reports and closes. */
    private void check(PopupWindow popup, Runnable show, int shiftLeft, int item, String expected) {
        show.run();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        int right = anchor.getResources().getDisplayMetrics().widthPixels - at[0] - 100;
        assertEquals((Gravity.TOP | Gravity.RIGHT) + " " + (right + shiftLeft) + " " + (at[1] + 50), p.gravity + " " + p.x + " " + p.y);
        tapped.setLength(0);
        popup.getContentView().findViewById(item).performClick();
        assertEquals(expected + false, tapped.toString() + popup.isShowing());
    }

    @Test
    public void eachPopupShowsBelowItsAnchorAndReportsTheTappedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        anchor = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 50);
        lp.setMargins(40, 60, 0, 0);
        root.addView(anchor, lp);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        SelectFIrendPopupWindow friend = new SelectFIrendPopupWindow(activity).setClickView(anchor)
                .setOnItemClickListener(new SelectFIrendPopupWindow.OnItemClickListener() {
                    public void onLocationClick() { tapped.append("location"); }
                    public void onTrackClick() { tapped.append("track"); }
                });
        check(friend, friend::show, 70, R.id.menu_item2, "track");
        SelectHistoryMenuPopupWindow history = new SelectHistoryMenuPopupWindow(activity, new String[]{"今天", "昨天", "前天"})
                .setClickView(anchor).setOnItemClickListener(new SelectHistoryMenuPopupWindow.OnItemClickListener() {
                    public void onToDayClick() { tapped.append("today"); }
                    public void onTomorrowClick() { tapped.append("yesterday"); }
                    public void onAcquiredClick() { tapped.append("before"); }
                });
        check(history, history::show, 50, R.id.menu_item3, "before");
        SelectLocationMenuPopupWindow menu = new SelectLocationMenuPopupWindow(activity).setClickView(anchor)
                .setOnItemClickListener(new SelectLocationMenuPopupWindow.OnItemClickListener() {
                    public void onHistoryClick() { tapped.append("history"); }
                    public void onNaviClick() { tapped.append("navi"); }
                    public void onVistaClick() { tapped.append("vista"); }
                });
        check(menu, menu::show, 50, R.id.menu_item2, "navi");
        SelectLocationPopupWindow location = new SelectLocationPopupWindow(activity).setClickView(anchor)
                .setOnItemClickListener(new SelectLocationPopupWindow.OnItemClickListener() {
                    public void onLocationClick() { tapped.append("location"); }
                    public void onAddressClick() { tapped.append("address"); }
                });
        check(location, location::show, 10, R.id.menu_item1, "location");
    }
}
