package com.elnorex.phonelocation.help;

import android.view.View;

/**
 * Where a popup goes next to its anchor.
 */
public class PopupWindowUtil {

    /**
     * x and y for showAtLocation with Gravity.TOP|Gravity.RIGHT (x counts from the right edge):
     * below the anchor, or above it when the screen has no room below; right-aligned with the anchor.
     */
    public static int[] calculatePopWindowPos(View anchor, View contentView) {
        int[] pos = new int[2];
        if (anchor == null) {
            return pos;
        }
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = contentView.getMeasuredHeight();
        boolean above = screenHeight - anchorLoc[1] - anchor.getHeight() < height;
        pos[0] = screenWidth - anchorLoc[0] - anchor.getWidth();
        pos[1] = above ? anchorLoc[1] - height : anchorLoc[1] + anchor.getHeight();
        return pos;
    }
}
