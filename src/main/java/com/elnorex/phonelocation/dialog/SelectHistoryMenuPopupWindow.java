/*
 * Shows a three-item popup menu whose labels come from the caller and whose taps go to three fixed
 * day callbacks. The constructor calls init, which inflates the layout, sets up a focusable
 * wrap-content popup and writes the first three labels. show anchors the popup using
 * PopupWindowUtil's position for clickView, shifted by 50px, so setClickView belongs before show.
 * onClick dismisses first, then calls the callback for the tapped position if a listener is set.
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
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.help.PopupWindowUtil;

public class SelectHistoryMenuPopupWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Context context; // 上下文
    private View clickView; // 点击的View
    private TextView tvItem1;
    private TextView tvItem2;
    private TextView tvItem3;
    private OnItemClickListener onItemClickListener;

    public SelectHistoryMenuPopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * items needs at least three entries. Labels come from the caller, but callbacks are fixed by
     * position: the first calls onTodayClick, the second onYesterdayClick, and the third
     * onDayBeforeYesterdayClick.
     */
    public SelectHistoryMenuPopupWindow(Context context, String[] items) {
        // The label array is read only during construction; changing it later does not update the
        // menu.
        super(context);
        this.context = context;
        init(items);
    }

    public SelectHistoryMenuPopupWindow(Context context, AttributeSet attrs, String[] items) {
        super(context, attrs);
        this.context = context;
        init(items);
    }

    public SelectHistoryMenuPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, String[] items) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(items);
    }

    /**
     * items is indexed without any check, so a null array or fewer than three entries makes the
     * constructor throw, and entries past the third are ignored.
     */
    private void init(String[] items) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_history_menu, null);
        setContentView(contentView);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable());
        // Taps are caught on the menu_item views while the labels go into the tvItem views, so the
        // text shown never changes which callback a row fires.
        contentView.findViewById(R.id.menu_item1).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item3).setOnClickListener(this);

        tvItem1 = contentView.findViewById(R.id.tvItem1);
        tvItem2 = contentView.findViewById(R.id.tvItem2);
        tvItem3 = contentView.findViewById(R.id.tvItem3);

        // Labels are applied in array order to the first, second and third rows.
        tvItem1.setText(items[0]);
        tvItem2.setText(items[1]);
        tvItem3.setText(items[2]);

    }


    public SelectHistoryMenuPopupWindow setClickView(View view) {
        this.clickView = view;
        return this;
    }

    public void show() {
        // location holds the x and y offsets that PopupWindowUtil computes from the anchor and the
        // content view.
        int[] location = PopupWindowUtil.calculatePopWindowPos(clickView, contentView);
        if (clickView != null) {
            // With TOP|RIGHT gravity, x is measured from the right edge, so the extra 50 shifts
            // the popup left: a computed x of 30 gives 80px from the right.
            showAtLocation(clickView, Gravity.TOP | Gravity.RIGHT,  location[0] + 50, location[1]);
        } else {
            // Without a clickView, the popup's content view is passed as the parent view.
            showAtLocation(getContentView(), Gravity.TOP | Gravity.RIGHT,
                    location[0] + 50, location[1]);
        }
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before dispatch, even when no listener is set.
        dismiss();
        switch (view.getId()) {
        case R.id.menu_item1:
            if (onItemClickListener != null) {
                onItemClickListener.onTodayClick();
            }
            break;
            case R.id.menu_item2:
                if (onItemClickListener != null) {
                    onItemClickListener.onYesterdayClick();
                }
                break;
            case R.id.menu_item3:
                if (onItemClickListener != null) {
                    onItemClickListener.onDayBeforeYesterdayClick();
                }
                break;

        }
    }

    public interface OnItemClickListener {
        void onTodayClick();
        void onYesterdayClick();
        void onDayBeforeYesterdayClick();
    }
}
