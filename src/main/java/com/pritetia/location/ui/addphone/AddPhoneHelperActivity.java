/*
 * Form that takes one phone number, checks it, and sends it with the current user's custom id in a
 * GET request. The submit button calls validateAndSubmit. It rejects empty input and numbers that
 * PhoneUtils does not accept, and only then calls submitContact. A result of 1 shows a toast and
 * closes the screen; any other result shows the server's message.
 */
package com.pritetia.location.ui.addphone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.bean.BaseBean;

import unnamed.ActivityAddHelperPhoneBinding;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.HttpClient;
import unnamed.PhoneUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class AddPhoneHelperActivity extends MyBaseActivity<ActivityAddHelperPhoneBinding, AddPhoneHelperViewModel> implements View.OnClickListener {
    private TextView titleView;
    private ImageView backButton;

    private void submitContact(String phone) {
        HttpClient.get("https://api.example/json/dw/addLxr.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .addParam("phone", phone)
                .enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean> response) {
                        // A null response or body is ignored without any message, and the form
                        // stays open.
                        if (response == null || response.getBody() == null) return;
                        if (response.getBody().getResult() == 1) {
                            ToastUtils.show("添加成功！");
                            AddPhoneHelperActivity.this.finish();
                        } else
                            ToastUtils.show(response.getBody().getMsg());
                    }
                });
    }

    private void validateAndSubmit() {
        String phone = binding.phoneInput.getText().toString().trim();
        // The input is trimmed first, so only spaces gives the empty message rather than the
        // format message.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("手机号码不能为空！");
        } else if (PhoneUtils.isPhoneNumber(phone)) {
            // Only numbers that PhoneUtils accepts reach the request; the rest get the format
            // message.
            submitContact(phone);
        } else {
            ToastUtils.show("手机号码格式不正确！");
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleView = findViewById(R.id.title);
        titleView.setText("添加紧急联系人");
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.submit_button) {
            validateAndSubmit();
        }
    }

    @Override
    public int getLayoutId(Bundle state) {
        return R.layout.activity_add_helper_phone;
    }

    @Override
    public int getVariableId() {
        return 7;
    }
}
