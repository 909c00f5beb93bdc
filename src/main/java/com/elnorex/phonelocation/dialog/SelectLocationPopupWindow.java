/*
 * Shows a two-item popup menu, inflated from the popup_dashang layout, near a caller-given view,
 * and sends a tap on the first item to onLocationClick and on the second to onAddressClick. init
 * builds a focusable wrap-content popup and wires both items to onClick. show uses
 * PopupWindowUtil's offsets for clickView, shifted 10px, so setClickView should come before show.
 * Each tap dismisses the popup before its callback runs.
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

public class SelectLocationPopupWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Context context; // 上下文
    private View clickView; // 点击的View
    private OnItemClickListener onItemClickListener;

    public SelectLocationPopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public SelectLocationPopupWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SelectLocationPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SelectLocationPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with a null root, so the popup's wrap-content width and height set below decide
        // its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_dashang, null);
        setContentView(contentView);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Outside touches do not reach the popup, while focus lets it receive input when shown.
        setOutsideTouchable(false);
        // An empty ColorDrawable serves as the popup's background drawable and draws no colour.
        setBackgroundDrawable(new ColorDrawable());
        contentView.findViewById(R.id.menu_item1).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(this);
    }


    public SelectLocationPopupWindow setClickView(View view) {
        this.clickView = view;
        return this;
    }

    public void show() {
        // PopupWindowUtil computes the position from the anchor and the content view: x at index
        // 0, y at index 1.
        int[] location = PopupWindowUtil.calculatePopWindowPos(clickView, contentView);
        if (clickView != null) {
            // Under TOP|RIGHT gravity the x offset counts from the right edge, so adding 10 shifts
            // the popup slightly left: a computed x of 40 gives 50px.
            showAtLocation(clickView, Gravity.TOP | Gravity.RIGHT,  location[0] + 10, location[1]);
        } else {
            // Without a clickView, the popup's content view is the parent handed to
            // showAtLocation.
            showAtLocation(getContentView(), Gravity.TOP | Gravity.RIGHT,
                    location[0] + 10, location[1]);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissal happens before dispatch, whatever was tapped and whether or not a listener is
        // set.
        dismiss();
        switch (view.getId()) {
            case R.id.menu_item1:
                if (onItemClickListener != null) {
                    onItemClickListener.onLocationClick();
                }
                break;
            case R.id.menu_item2:
                if (onItemClickListener != null) {
                    onItemClickListener.onAddressClick();
                }
                break;
        }
    }

    public interface OnItemClickListener {
        void onLocationClick();
        void onAddressClick();
    }
}
