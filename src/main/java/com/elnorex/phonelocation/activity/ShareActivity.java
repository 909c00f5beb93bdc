/*
 * Invitation screen that shows a QR code for the app download link and shares either that image or
 * the APK file. The link comes from the login config and falls back to the app name. A background
 * thread builds a 400×400 bitmap and hands back to the main thread through mHandler with message
 * 0, which hides the progress and shows the image.
 */
package com.elnorex.phonelocation.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.AppPhoneMgr;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.ShareFileUtils;
import com.elnorex.phonelocation.util.ZxingUtils;

public class ShareActivity extends BaseActivity {

    private TextView tvShare;
    private ImageView ivQrCode;
    private String fileName = "AppShareQRCode.png";
    private String url;
    private Bitmap QRCodeBitmap;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("邀请分享");
        initData();
    }

    private void initData() {
        url = CacheUtils.getLoginData().getConfig("app_download_url", "");
        // Falls back when the config value is null or blank.
        if (url == null || url.trim().equals("")) {
            url = PublicUtil.getAppName();
        }
        showProgress();
        // QR generation runs off the main thread. QRCodeBitmap is read later by the click handler
        // and by mHandler.
        new Thread(()->{
            QRCodeBitmap = ZxingUtils.createQRImage(url, 400, 400, null);
            mHandler.sendEmptyMessage(0);
        }).start();
    }

    @Override
    protected void initView() {
        tvShare = findViewById(R.id.tvShare);
        ivQrCode = findViewById(R.id.ivQrCode);

        tvShare.setOnClickListener(view -> {
            // The image is shared only when a download URL is configured and the bitmap exists.
            // Otherwise the APK is shared, including while the bitmap is still being built.
            if (!TextUtils.isEmpty(CacheUtils.getLoginData().getConfig("app_download_url", ""))){
                if (QRCodeBitmap != null)
                    AppPhoneMgr.shareImg(context,"分享应用",QRCodeBitmap);
                else
                    ShareFileUtils.shareApkFile(context);
            }else{
                ShareFileUtils.shareApkFile(context);
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_share;
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may update
     * ivQrCode.
     */
    Handler mHandler = new Handler(){
        @Override public void handleMessage(@androidx.annotation.NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                hideProgress();
                if(QRCodeBitmap != null){
                    ivQrCode.setImageBitmap(QRCodeBitmap);
                }
            }
        }
    };
}
