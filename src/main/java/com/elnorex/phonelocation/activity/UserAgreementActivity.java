/*
 * Displays a bundled HTML document, chosen by the type extra, in a WebView inside a BaseActivity
 * screen. startIntent is the entry point and puts the type into the intent; initView reads it
 * back. initView also sets up the WebView with JavaScript enabled and exposes a JsInterface under
 * the name DuanZiObject. Through it, page scripts can read the app name, the COMPANY_NAME metadata
 * and the KEFU_QQ metadata. Accepting records is_read_protocol and opens MainActivity, while
 * rejecting just closes the screen.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elnorex.phonelocation.MainActivity;
import com.pritetia.location.app.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

public class UserAgreementActivity extends BaseActivity {

    public static final int USER_AGREEMENT = 1;
    public static final int PRIVACY_POLICY = 2;

    /**
     * Defaults to USER_AGREEMENT both here and when the intent lacks the extra.
     */
    private int type = USER_AGREEMENT;

    public static void startIntent(Context context, int type) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", USER_AGREEMENT);
        }
        showBack();
        AppCompatButton reject = findViewById(R.id.btReject);
        AppCompatButton commit = findViewById(R.id.btCommit);
        // The bottom bar is hidden on every open.
        findViewById(R.id.llBottom).setVisibility(View.GONE);
        // Accepting records is_read_protocol and initialises the map in MyApplication before
        // MainActivity starts, then finishes this screen.
        commit.setOnClickListener(v -> {
            SharePreferenceUtils.put("is_read_protocol", true);
            MyApplication.initMap();
            startActivity(new Intent(UserAgreementActivity.this, MainActivity.class));
            finish();
        });
        reject.setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // metadataInt is joined with an empty string so the value reaches JavaScript as a String.
        // Page scripts must use the registered name DuanZiObject to reach it.
        webView.addJavascriptInterface(new JsInterface(this, PublicUtil.getAppName(), PublicUtil.metadata("COMPANY_NAME"), PublicUtil.metadataInt("KEFU_QQ") + ""), "DuanZiObject");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Types 1 and 2 map to the two constants. Type 4 has no constant and loads
        // member_agreement.html. Any other value sets no title and loads no page.
        if (type == USER_AGREEMENT) {
            setTitle("用户协议");
            webView.loadUrl("file:///android_asset/protocol.html");
        } else if (type == PRIVACY_POLICY) {
            setTitle("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else if (type == 4) {
            setTitle("会员协议");
            webView.loadUrl("file:///android_asset/member_agreement.html");
        }
    }

    public static class JsInterface {
        private Context mContext;
        private String kefuQQ, appName, company;

        public JsInterface(Context context, String appName, String company, String kefuQQ) {
            mContext = context;
            this.kefuQQ = kefuQQ;
            this.appName = appName;
            this.company = company;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        @JavascriptInterface
        public String getCompany() {
            return company;
        }

        @JavascriptInterface
        public String getKeFuQQ() {
            return kefuQQ;
        }
    }
}
