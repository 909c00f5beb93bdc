/*
 * Shows a three-item popup menu near a caller-given view, and sends taps to onHistoryClick,
 * onNaviClick and onVistaClick in row order. init inflates the layout, makes the popup focusable
 * and wrap-content, and wires all three rows to onClick. show places the popup from the offsets
 * PopupWindowUtil computes for clickView, so setClickView should be called first. Every tap closes
 * the popup before its callback runs.
 */
package com.elnorex.phonelocation.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.help.PopupWindowUtil;

public class SelectLocationMenuPopupWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Context context; // 上下文
    private View clickView; // 点击的View
    private OnItemClickListener onItemClickListener;

    public SelectLocationMenuPopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public SelectLocationMenuPopupWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SelectLocationMenuPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SelectLocationMenuPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // A null root means the wrap-content size set below decides the popup's dimensions.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_location_menu, null);
        setContentView(contentView);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Outside touches are not given to the popup; setFocusable(true) lets it take input focus
        // while shown.
        setOutsideTouchable(false);
        // Sets an empty ColorDrawable as the popup background, so no background colour is drawn.
        setBackgroundDrawable(new ColorDrawable());
        contentView.findViewById(R.id.menu_item1).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item3).setOnClickListener(this);
    }


    public SelectLocationMenuPopupWindow setClickView(View view) {
        this.clickView = view;
        return this;
    }

    public void show() {
        // PopupWindowUtil returns the x offset at index 0 and the y offset at index 1.
        int[] location = PopupWindowUtil.calculatePopWindowPos(clickView, contentView);
        if (clickView != null) {
            // With TOP|RIGHT gravity, x is the distance from the right edge, so +50 moves the
            // popup left: a computed x of 20 gives 70px.
            showAtLocation(clickView, Gravity.TOP | Gravity.RIGHT,  location[0] + 50, location[1]);
        } else {
            // With no clickView set, the content view stands in as the parent passed to
            // showAtLocation.
            showAtLocation(getContentView(), Gravity.TOP | Gravity.RIGHT,
                    location[0] + 50, location[1]);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissed before dispatch, so the popup closes even when no listener is set.
        dismiss();
        switch (view.getId()) {
            case R.id.menu_item1:
                if (onItemClickListener != null) {
                    onItemClickListener.onHistoryClick();
                }
                break;
            case R.id.menu_item2:
                if (onItemClickListener != null) {
                    onItemClickListener.onNaviClick();
                }
                break;
            case R.id.menu_item3:
                if (onItemClickListener != null) {
                    onItemClickListener.onVistaClick();
                }
                break;

        }
    }

    public interface OnItemClickListener {
        void onHistoryClick();
        void onNaviClick();
        void onVistaClick();
    }
}
