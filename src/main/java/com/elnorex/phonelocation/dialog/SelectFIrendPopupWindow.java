/*
 * Shows a two-item popup menu positioned near a caller-given view, and sends a tap on the first
 * item to onLocationClick and on the second to onTrackClick. init inflates the layout, makes the
 * popup focusable and wires both items to onClick. show places the popup from the position
 * PopupWindowUtil computes for clickView, so setClickView should be called before show. Each tap
 * dismisses the popup before its callback runs.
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

public class SelectFIrendPopupWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Context context; // 上下文
    private View clickView; // 点击的View
    private OnItemClickListener onItemClickListener;

    public SelectFIrendPopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public SelectFIrendPopupWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SelectFIrendPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SelectFIrendPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with a null root, so the popup's own width and height, both set to wrap
        // content, decide its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_firend, null);
        setContentView(contentView);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input focus while shown; outside touches are not passed to
        // it.
        setFocusable(true);
        setOutsideTouchable(false);
        // An empty ColorDrawable gives the popup a background drawable without drawing any colour.
        setBackgroundDrawable(new ColorDrawable());
        contentView.findViewById(R.id.menu_item1).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(this);
    }


    public SelectFIrendPopupWindow setClickView(View view) {
        this.clickView = view;
        return this;
    }

    public void show() {
        // location comes from PopupWindowUtil using the anchor and the content view; index 0 is
        // the x offset and index 1 the y offset.
        int[] location = PopupWindowUtil.calculatePopWindowPos(clickView, contentView);
        if (clickView != null) {
            // With TOP|RIGHT gravity, x counts from the right edge, so adding 70 moves the popup
            // 70px further left: a computed x of 100 places it 170px from the right.
            showAtLocation(clickView, Gravity.TOP | Gravity.RIGHT,  location[0] + 70, location[1]);
        } else {
            // With no clickView set, the popup's own content view is passed as the parent view
            // instead.
            showAtLocation(getContentView(), Gravity.TOP | Gravity.RIGHT,
                    location[0] + 70, location[1]);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the popup is already closing when either callback runs.
        dismiss();
        switch (view.getId()) {
            case R.id.menu_item1:
                if (onItemClickListener != null) {
                    onItemClickListener.onLocationClick();
                }
                break;
            case R.id.menu_item2:
                if (onItemClickListener != null) {
                    onItemClickListener.onTrackClick();
                }
                break;
        }
    }

    public interface OnItemClickListener {
        void onLocationClick();
        void onTrackClick();
    }
}
