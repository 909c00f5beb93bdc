/*
 * Bottom-anchored dialog that collects a phone number and a non-blank remark and hands them to an
 * AddListener, or asks that listener to share. The constructor builds the views at once, so they
 * exist before setNotInstallHintShow is called. setListener must be called before the add or send
 * button is tapped, because both click paths call the listener directly.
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
import com.elnorex.phonelocation.util.ScreenUtils;
import com.elnorex.phonelocation.util.T;

public class AddAttentionDialog extends Dialog implements View.OnClickListener {

    private AppCompatEditText etName;
    private AppCompatEditText etPhone;
    private View tvSend;
    private View tvNotInstall;

    private AddListener addListener;
    private Context context;

    public AddAttentionDialog setListener(AddListener addListener) {
        this.addListener = addListener;
        return this;
    }

    public AddAttentionDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the hint keeps its space in the layout and the
     * dialog height does not jump.
     */
    public void setNotInstallHintShow(boolean show) {
        if (tvNotInstall != null) {
            tvNotInstall.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_add_attention);
        WindowManager.LayoutParams lp = null;
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // Width is the screen width minus 20 dp so a margin shows at the sides; height follows
            // the content.
            lp.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(20);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        tvNotInstall = findViewById(R.id.tvNotInstall);
        tvSend = findViewById(R.id.tvSend);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.tv_add:
                // The hint is cleared on every add attempt, before validation, so a hint from an
                // earlier attempt does not linger.
                setNotInstallHintShow(false);
                String phone = etPhone.getText().toString();
                String name = etName.getText().toString();
                // An invalid phone ends the click here without calling the listener.
                if (!AppValidationMgr.isInputPhoneSucceed(context, phone)) {
                    return;
                }
                // A remark of only spaces counts as empty; when it passes, the listener gets the
                // untrimmed text read again from the field.
                if (name.trim().equals("")) {
                    T.showShort(context, "请输入备注");
                    return;
                }
                addListener.onAddAttention(phone, etName.getText().toString());
                break;
            case R.id.tvSend:
                addListener.onShare();
                break;
        }
    }

    public interface AddListener {
        void onAddAttention(String phone, String name);

        void onShare();
    }
}
