/*
 * Shows a centered dialog with a title, content, hint, a confirm button and an optional cancel
 * button, and passes button taps to a listener the caller supplies. The constructor builds the
 * whole view through init, so all text is fixed at construction. The chained setters afterwards
 * change only the listener, the dismiss-on-tap behaviour and back-key cancelling. A tap on confirm
 * or cancel dismisses first when isClickDismiss is true, then notifies the listener. The close
 * view always dismisses and then reports onClear.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.ScreenUtils;

// 提示弹窗
public class HintDialog extends Dialog implements View.OnClickListener {

    private HintDialogListener listener;
    /**
     * Defaults to true. When false, confirm and cancel taps leave the dialog open, and closing it
     * is up to the listener.
     */
    private boolean isClickDismiss = true;
    private Context context;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvHint;
    private TextView tvConfirm;
    private TextView tvCancel;
    private View buttonSpace;

    /**
     * A null canrel hides both the cancel button and the spacer next to it, leaving confirm alone.
     * The other texts are passed to setText as given.
     */
    public HintDialog(@NonNull Context context, String title, String content, String hint, String confirm, String canrel) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init(title, content, hint, confirm, canrel);

    }

    public HintDialog setListener(HintDialogListener listener) {
        this.listener = listener;
        return this;
    }


    public HintDialog setClickDismiss(boolean clickDismiss) {
        isClickDismiss = clickDismiss;
        return this;
    }

    /**
     * Chainable wrapper around Dialog.setCancelable; false stops the back key from cancelling the
     * dialog.
     */
    public HintDialog setCancelables(boolean cancelables) {
        this.setCancelable(cancelables);
        return this;
    }

    private void init(String title, String content, String hint, String confirm, String canrel) {
        // Outside touches never dismiss, so the dialog closes only through its buttons, the close
        // view or, if cancelable, the back key.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_hint);
        WindowManager.LayoutParams layoutParams = null;
        Window window = getWindow();

        if (window != null) {
            window.setGravity(Gravity.CENTER);
            layoutParams = window.getAttributes();
        }
        // layoutParams is set only inside the window check above, so window is non-null here.
        if (layoutParams != null) {
            // Screen width minus a 20dp margin: on a 1080px screen where dp2px(20) returns 60, the
            // width is 1020px.
            layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(20);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvHint = findViewById(R.id.tvHint);
        tvConfirm = findViewById(R.id.tvConfirm);
        buttonSpace = findViewById(R.id.buttonSpace);
        tvCancel = findViewById(R.id.tvCancel);
        // Confirm, cancel and close all route to onClick below, which tells them apart by view id.
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        tvTitle.setText(title);
        tvContent.setText(content);
        tvHint.setText(hint);
        tvConfirm.setText(confirm);
        tvCancel.setText(canrel == null ? "" : canrel);
        tvCancel.setVisibility(canrel == null ? View.GONE : View.VISIBLE);
        buttonSpace.setVisibility(canrel == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Close ignores isClickDismiss: it always dismisses, then calls onClear.
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                onListenerClear();
                break;
            case R.id.tvConfirm:
                // Dismissal happens before the listener is called, so by the time onComfirm runs
                // the dialog is already closing.
                if (isClickDismiss) {
                    dismiss();
                }
                onListenerComfirm();
                break;
            case R.id.tvCancel:
               if (isClickDismiss) {
                    dismiss();
               }
               onListenerCancel();
                break;
        }
    }

    /**
     * Each listener helper does nothing when no listener has been set.
     */
    private void onListenerComfirm() {
        if (listener != null) {
            listener.onComfirm(this);
        }
    }

    private void onListenerCancel() {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    private void onListenerClear() {
        if (listener != null) {
            listener.onClear(this);
        }
    }

    public interface HintDialogListener {
        void onComfirm(HintDialog hintDialog);
        void onClear(HintDialog hintDialog);
        void onCancel(HintDialog hintDialog);
    }

    /**
     * No-op implementation of the listener, so a caller can override only the callbacks it needs.
     * It is an inner class, so creating one needs an enclosing instance, as in dialog.new
     * RealizeListener().
     */
    public class RealizeListener implements HintDialogListener {

        @Override
        public void onComfirm(HintDialog hintDialog) {

        }

        @Override
        public void onClear(HintDialog hintDialog) {

        }

        @Override
        public void onCancel(HintDialog hintDialog) {

        }
    }

}
