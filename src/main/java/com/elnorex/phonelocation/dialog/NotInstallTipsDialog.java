/*
 * Shows a fixed-width centered dialog with a message, three buttons and, when a download URL is
 * configured, a QR code that encodes it. downloadUrl is read once in init and shared by the QR
 * display and by shareApp. Every tap goes through onClick: it notifies the optional listener, the
 * share button also starts a share, and the dialog then dismisses. Sharing sends the download URL
 * when one is configured and the APK file otherwise.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.ShareFileUtils;
import com.elnorex.phonelocation.util.ZxingUtils;

public class NotInstallTipsDialog extends Dialog implements View.OnClickListener {
    private OnClickListener onClickListener;
    private Context context;
    TextView desTextView;
    private String downloadUrl;

    /**
     * A null or empty message keeps the layout's default text. desTextView is assigned in init, so
     * this works straight after construction.
     */
    public NotInstallTipsDialog setDesMessage(String desMessage) {
        if (!TextUtils.isEmpty(desMessage))
        desTextView.setText(desMessage);
        return this;
    }

    public NotInstallTipsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public NotInstallTipsDialog(@NonNull Context context) {
        // Without an explicit theme, the dialog uses the myDialogTheme style.
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public NotInstallTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected NotInstallTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        // The content view must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.dialog_not_install_tips);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = null;
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            layoutParams = window.getAttributes();
        }

        if (layoutParams != null) {
            // Fixed 280dp width whatever the screen size; height follows the content.
            layoutParams.width = DensityUtil.dp2px(280);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        desTextView = findViewById(R.id.text1);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.bt_location).setOnClickListener(this);
        findViewById(R.id.btShare).setOnClickListener(this);
        ImageView imageView = findViewById(R.id.imageView);

        // The empty-string default means a missing config entry leaves downloadUrl empty, which
        // hides the QR image.
        downloadUrl = CacheUtils.getLoginData().getConfig("app_download_url", "");
        if (TextUtils.isEmpty(downloadUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            showQrCode(imageView, CacheUtils.getLoginData().getConfig("app_download_url", PublicUtil.getAppName()));
        }

    }

    private void showQrCode(ImageView imageView, String data) {
        // Renders the data as a 120dp-square QR bitmap.
        imageView.setImageBitmap(ZxingUtils.createQRImage(data, DensityUtil.dp2px(120), DensityUtil.dp2px(120), null));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The mapping is crossed over by name: bt_ok reports onCancel and bt_location reports
            // onOk.
            case R.id.bt_ok:
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
                break;
            case R.id.bt_location:
                if (onClickListener != null) {
                    onClickListener.onOk();
                }
                break;
            case R.id.btShare:
                if (onClickListener != null) {
                    onClickListener.onShare();
                }
                // shareApp runs even when no listener is set, and always after onShare.
                shareApp();
                break;
        }
        // Every click, whichever view it came from, ends by dismissing the dialog.
        dismiss();
    }

    private void shareApp() {
        // An empty downloadUrl shares the APK file itself; otherwise the download URL is shared.
        if (TextUtils.isEmpty(downloadUrl)) {
            ShareFileUtils.shareApkFile(context);
        } else {
            ShareFileUtils.shareDownloadUrl(context);
        }
    }


    public interface OnClickListener {
        void onOk();

        void onCancel();

        void onShare();
    }
}
