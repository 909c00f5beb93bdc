/*
 * Centred confirmation dialog with confirm and close buttons; confirm dismisses it and then
 * notifies an optional ExitDialogListener, passing the dialog itself. setCancelables returns this
 * so it can be chained with setListener after construction.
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

public class ExitDialog extends Dialog implements View.OnClickListener {

    private TextView  tvConfirm;

    private ExitDialogListener exitDialogListener;
    private Context context;

    public ExitDialog setListener(ExitDialogListener exitDialogListener) {
        this.exitDialogListener = exitDialogListener;
        return this;
    }

    /**
     * Governs cancelling with the back key; outside touches stay off because init already disabled
     * them.
     */
    public ExitDialog setCancelables(boolean cancelables) {
        setCancelable(cancelables);
        return this;
    }

    public ExitDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_exit);
        WindowManager.LayoutParams lp = null;
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // Screen width minus 50 dp leaves a margin at the sides; height follows the content.
            lp.width = ScreenUtils.getScreenWidth(context)-DensityUtil.dp2px(50);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        tvConfirm = findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                // Dismisses before calling back, so the listener runs with the dialog already
                // closed and receives it as its argument.
                dismiss();
                onListenerComfirm();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    private void onListenerComfirm() {
        // Without a listener, confirm only closes the dialog.
        if (exitDialogListener != null) {
            exitDialogListener.onComfirm(this);
        }
    }

    public interface ExitDialogListener {
        void onComfirm(ExitDialog dialog);
    }
}
