/*
 * Base screen for these activities. onCreate puts a shared frame with a title bar on screen,
 * inflates the subclass layout into its content area and wires the back view. Only then does it
 * call initView, so subclasses can look up their own views there. It also keeps at most one
 * progress dialog and registers each screen with MyApplication from creation to destruction.
 */
package com.elnorex.phonelocation.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.SoftInputUtils;
import com.pritetia.location.app.MyApplication;

/**
 * Screen with a title bar: shows layoutId() below the bar, then calls initView(). The bar's back
 * button reaches onClick, which finishes the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate; subclasses use it for toasts and intents.
     */
    protected Context context;
    private ProgressDialog progressDialog;

    protected abstract int layoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes before
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_phone_base);
        // Attaches the subclass layout to baseContent (true), so a subclass's findViewById finds
        // its views in the same tree as the title bar.
        getLayoutInflater().inflate(layoutId(), findViewById(R.id.baseContent), true);
        findViewById(R.id.tvBack).setOnClickListener(this);
        initView();
    }

    /**
     * The back view is only made visible when a subclass calls this, but its click listener is set
     * for every screen.
     */
    protected void showBack() {
        findViewById(R.id.tvBack).setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
    }

    protected void showProgress() {
        showProgress("", "加载中...", true);
    }

    protected void showProgress(String title, String msg, boolean cancelable) {
        // Dismisses any dialog still shown, so a second call never leaves the first dialog open
        // behind the new one.
        hideProgress();
        progressDialog = ProgressDialog.show(this, title, msg, true, cancelable);
    }

    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void hideKeyboard() {
        SoftInputUtils.hideSoftInput(this);
    }

    @Override
    public void onClick(View v) {
        // Subclasses call super.onClick first and then check their own ids, so the back view
        // finishes every screen.
        if (v.getId() == R.id.tvBack) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog left open when the screen goes away while a request is still running.
        hideProgress();
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
