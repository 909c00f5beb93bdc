/*
 * One text field and a submit button. The button trims the text, refuses empty input with a toast,
 * and otherwise sends the text as a FeedbackDto in runNetworkIO while a progress dialog is shown.
 * Back on the UI thread, success shows a thank-you toast and closes the screen; failure shows the
 * server message and keeps the text so it can be sent again.
 */
package com.elnorex.phonelocation.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FeedbackDto;
import com.elnorex.phonelocation.util.T;

/**
 * Sends a feedback text to the server.
 */
public class FeedbackActivity extends BaseActivity {
    private EditText etFeedback;

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_feedback;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("意见反馈");
        etFeedback = findViewById(R.id.etFeedback);
        findViewById(R.id.btFeedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btFeedback) {
            return;
        }
        String content = etFeedback.getText().toString().trim();
        // Text made only of spaces trims to empty, so it is refused too and no request is made.
        if (TextUtils.isEmpty(content)) {
            T.showShort(context, "请输入反馈内容");
            return;
        }
        showProgress();
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).feedback(new FeedbackDto(content));
            // The progress dialog is hidden before either toast appears.
            runOnUiThread(() -> {
                hideProgress();
                if (response.success()) {
                    T.showShort(context, "提交成功，感谢您的反馈");
                    finish();
                } else {
                    T.showShort(context, response.getMessage());
                }
            });
        });
    }
}
