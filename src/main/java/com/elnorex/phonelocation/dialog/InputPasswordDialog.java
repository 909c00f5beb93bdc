/*
 * Shows a centered, content-sized dialog with a text field and a description line, and hands the
 * entered text to a QueryListener when the query button is tapped. Views are looked up in init
 * during construction, so the chained setters can be called right after the constructor. The close
 * view dismisses the dialog. A query tap leaves the dialog open, so the listener decides whether
 * to close it.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.R;

public class InputPasswordDialog extends Dialog implements View.OnClickListener {
    private AppCompatEditText etPassword;
    private TextView tvDes; // 描述
    private QueryListener queryListener;
    private Context context;

    /**
     * A null or empty des, or a missing description view, keeps the text already in the layout.
     */
    public InputPasswordDialog setTvDes(String des) {
        if (tvDes != null && !TextUtils.isEmpty(des))
        tvDes.setText(des);
        return this;
    }

    public InputPasswordDialog setListener(QueryListener queryListener) {
        this.queryListener = queryListener;
        return this;
    }

    public InputPasswordDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    private void init() {
        // Outside touches do not close the dialog; only the close view or the back key can.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_input_password);
        WindowManager.LayoutParams layoutParams = null;
        Window window = getWindow();

        if (window != null) {
            window.setGravity(Gravity.CENTER);
            layoutParams = window.getAttributes();
        }
        if (layoutParams != null) {
            // Both dimensions wrap content, so the layout alone decides the dialog's size.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // The input view has id etPhone in this layout; its text is what gets sent as the
        // password.
        etPassword = findViewById(R.id.etPhone);
        tvDes = findViewById(R.id.tvDes);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.tv_query).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.tv_query:
                // The text is passed as typed, with no trimming or empty check, so an empty string
                // reaches the listener.
                String password = etPassword.getText().toString();
                // setListener must be called before the user can tap query, because queryListener
                // is used here without a null check.
                queryListener.onQuery(password);
                break;
        }
    }

    public interface QueryListener {
        void onQuery(String password);
    }
}
