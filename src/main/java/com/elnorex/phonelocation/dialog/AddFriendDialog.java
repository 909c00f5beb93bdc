/*
 * Centred dialog that takes a phone number and an optional name and passes both to the
 * AddListener's onFriendQuery once the phone passes AppValidationMgr. The views are built in the
 * constructor, and setListener must be called before the add button is used.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.DensityUtil;

public class AddFriendDialog extends Dialog implements View.OnClickListener {

    private AppCompatEditText etName;
    private AppCompatEditText etPhone;
    private View tvNotInstall;

    private AddListener queryListener;
    private Context context;

    public AddFriendDialog setListener(AddListener queryListener) {
        this.queryListener = queryListener;
        return this;
    }

    public AddFriendDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    /**
     * INVISIBLE keeps the hint's space, so toggling it does not resize the dialog.
     */
    public void setNotInstallHintShow(boolean show) {
        if (tvNotInstall != null) {
            tvNotInstall.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_add_friend);
        WindowManager.LayoutParams lp = null;
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // Fixed 320 dp width whatever the screen size, unlike the bottom dialogs, which take a
            // margin off the screen width.
            lp.width = DensityUtil.dp2px(320);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        tvNotInstall = findViewById(R.id.tvNotInstall);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.tv_add:
                // Clears any shown hint on each attempt, before validation runs.
                setNotInstallHintShow(false);
                String phone = etPhone.getText().toString();
                // The name is not checked, so an empty field is passed through as an empty string;
                // an invalid phone skips the listener.
                if (AppValidationMgr.isInputPhoneSucceed(context, phone))
                    queryListener.onFriendQuery(phone, etName.getText().toString());
                break;
        }
    }

    public interface AddListener {
        void onFriendQuery(String phone, String name);
    }
}
