/*
 * Shows a full-screen permission and agreement screen and then hands over to WelcomeActivity.
 * initView wires the rows and buttons and hides the first and third permission rows. It also hides
 * the location row when fine location is already granted, and skips the screen entirely when the
 * is_read_protocol preference is true. The open button requests location only if its checkbox is
 * ticked. Whether the user grants or denies, jump() records is_read_protocol and leaves, so the
 * screen stops appearing after the first time the user goes on.
 */
package com.elnorex.phonelocation.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each checkbox is toggled by tapping its row. Only checkBox2 is read, to decide whether
     * location is requested.
     */
    private CheckBox checkBox1, checkBox2, checkBox3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before content is added, or the framework throws.
        // Here it runs after super.onCreate but still before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_permission);
        initView();
    }

    protected void initView() {
        TextView tvAppName = findViewById(R.id.tvAppName);
        TextView tvPrivacy = findViewById(R.id.tvPrivacy);
        TextView tvUserAgreement = findViewById(R.id.tvUserAgreement);
        Button btOpen = findViewById(R.id.btOpen);
        tvAppName.setText(String.format("开启「%s」完整体验", PublicUtil.getAppName()));
        tvPrivacy.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        btOpen.setOnClickListener(this);
        findViewById(R.id.btClose).setOnClickListener(this);

        findViewById(R.id.rlPermission1).setOnClickListener(this);
        findViewById(R.id.rlPermission2).setOnClickListener(this);
        findViewById(R.id.rlPermission3).setOnClickListener(this);

        checkBox1 = findViewById(R.id.icon1);
        checkBox2 = findViewById(R.id.icon2);
        checkBox3 = findViewById(R.id.icon3);

        // Rows 1 and 3 are hidden on every open, so the user cannot toggle their checkboxes.
        findViewById(R.id.rlPermission1).setVisibility(View.GONE);
        findViewById(R.id.rlPermission3).setVisibility(View.GONE);
        // Hiding the row does not change checkBox2, so requestPermission still reads whatever
        // state it has.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            findViewById(R.id.rlPermission2).setVisibility(View.GONE);
        }

        // Checked after the views are wired, so a user who already went on is sent straight to
        // WelcomeActivity. false is passed as the default, and the cast expects the stored value
        // to be a Boolean.
        if ((boolean) SharePreferenceUtils.get("is_read_protocol", false)) {
            jump();
        }
    }

    /**
     * Collects the permissions whose boxes are ticked. An empty list skips the system dialog and
     * jumps at once.
     */
    private void requestPermission() {
        List<String> permission = new ArrayList<>();
        if (checkBox2.isChecked()) {
            permission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!permission.isEmpty()) {
            // Request code 123 is the value that onRequestPermissionsResult matches below.
            ActivityCompat.requestPermissions(
                    this,
                    permission.toArray(new String[0]),
                    123);
        } else {
            jump();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not inspected, so granted or denied, the flow continues to
        // WelcomeActivity.
        if (requestCode == 123) {
            jump();
        }
    }

    /**
     * Writes is_read_protocol before starting WelcomeActivity, so the next launch takes the early
     * exit in initView. finish() removes this screen from the back stack.
     */
    private void jump() {
        SharePreferenceUtils.put("is_read_protocol", true);
        startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlPermission1:
                checkBox1.setChecked(!checkBox1.isChecked());
                break;
            case R.id.rlPermission2:
                checkBox2.setChecked(!checkBox2.isChecked());
                break;
            case R.id.rlPermission3:
                checkBox3.setChecked(!checkBox3.isChecked());
                break;
            case R.id.btOpen:
                requestPermission();
                break;
            case R.id.tvPrivacy:
                UserAgreementActivity.startIntent(SplashActivity.this, UserAgreementActivity.PRIVACY_POLICY);
                break;
            case R.id.tvUserAgreement:
                UserAgreementActivity.startIntent(SplashActivity.this, UserAgreementActivity.USER_AGREEMENT);
                break;
            // Closing goes through onBackPressed, which leaves without setting is_read_protocol,
            // so the screen shows again next time.
            case R.id.btClose:
                onBackPressed();
                break;
        }
    }

}
