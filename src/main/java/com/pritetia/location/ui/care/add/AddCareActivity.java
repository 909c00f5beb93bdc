/*
 * Screen for adding a person to care about by phone number. A text watcher on the phone input
 * reads the number from the view model and picks how to show the add and invite buttons. It checks
 * whether the number is valid, whether it is the user's own and whether the user is logged in, and
 * for some numbers asks the server through checkPhoneRegistered. The add button posts the number
 * through submitAddCare and closes the screen via the success dialog. The invite and confirm
 * buttons fetch share content in shareApp and share it as a web page. Adding and sharing both need
 * a login and otherwise open the login dialog.
 */
package com.pritetia.location.ui.care.add;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.bean.BaseBean;
import com.pritetia.location.bean.ShareBean;
import com.orhanobut.logger.Logger;

import unnamed.ActivityAddCareBinding;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.HttpClient;
import unnamed.ImageLoader;
import unnamed.LoginDialog;
import unnamed.PhoneUtils;
import unnamed.ShareHelper;
import unnamed.SuccessDialog;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class AddCareActivity extends MyBaseActivity<ActivityAddCareBinding, AddCareViewModel> implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;

    /**
     * 添加好友
     */
    private void submitAddCare() {
        // Login is checked before the loading dialog opens, so a logged-out user gets only the
        // login prompt and no request is sent.
        if (!UserManager.getInstance().isLogin()) {
            showLoginPrompt();
            return;
        }
        showDialog("请稍后...");
        HttpClient.get("https://api.location.example/json/dw/addHy.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .addParam("phone", viewModel.phone.get())
                .enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean> response) {
                        // Result 1 means the server accepted the contact. Any other result shows
                        // the server's own message. A null response or body shows nothing; the
                        // loading dialog is still closed in onFinish.
                        if (response != null && response.getBody() != null && 1 == response.getBody().getResult()) {
                            showSuccessDialog();
                        } else if (response != null && response.getBody() != null) {
                            ToastUtils.show(response.getBody().getMsg());
                        }
                    }

                    @Override
                    public void onError(ApiResponse<BaseBean> response) {
                        ToastUtils.show("添加失败！");
                    }

                    @Override
                    public void onFinish() {
                        dismissDialog();
                    }
                });
    }

    private void registerPhoneWatcher() {
        // This runs after the click listeners are set in initView, so the watcher's setClickable
        // calls override the clickable state that setOnClickListener turns on.
        binding.phoneInput.addTextChangedListener(new PhoneTextWatcher());
    }

    class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.d("监听输入框");
            // The number is read from viewModel.phone rather than from the Editable, so this
            // depends on that field being kept in step with the input. An invalid number hides
            // both buttons.
            if (PhoneUtils.isPhoneNumber(viewModel.phone.get())) {
                /* 添加自己 */
                boolean isOwnPhone = viewModel.phone.get().trim().equals(UserManager.getInstance().getUserInfo().getData().getPhone());
                // When the user types their own number, it is shown on a non-clickable add button,
                // and the invite button is labelled as this phone's number, so nothing can be
                // added.
                if (isOwnPhone) {
                    binding.addButton.setVisibility(View.VISIBLE);
                    binding.addButton.setText(viewModel.phone.get());
                    binding.addButton.setClickable(false);
                    binding.addButton.setEnabled(true);
                    binding.addButton.setSelected(false);
                    binding.inviteButton.setVisibility(View.VISIBLE);
                    binding.inviteButton.setText("本机手机号");
                    binding.inviteButton.setClickable(false);
                } else {
                    // For another number while logged in, both buttons are hidden until
                    // checkPhoneRegistered answers and fills them in.
                    if (UserManager.getInstance().isLogin()) {
                        binding.addButton.setVisibility(View.INVISIBLE);
                        binding.inviteButton.setVisibility(View.INVISIBLE);
                        checkPhoneRegistered(viewModel.phone.get());
                    } else {
                        // When logged out, the number is shown but cannot be added. The clickable
                        // "view now" invite button goes through onClick to the login prompt,
                        // because isLogin is false.
                        binding.addButton.setVisibility(View.VISIBLE);
                        binding.addButton.setText(viewModel.phone.get());
                        binding.addButton.setClickable(false);
                        binding.addButton.setEnabled(true);
                        binding.addButton.setSelected(false);
                        binding.inviteButton.setVisibility(View.VISIBLE);
                        binding.inviteButton.setText("立即查看");
                        binding.inviteButton.setClickable(true);
                    }
                }
            } else {
                binding.addButton.setVisibility(View.INVISIBLE);
                binding.inviteButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 分享App给好友
     */
    private void shareApp() {
        showDialog("请稍等...");
        HttpClient.get("https://api.location.example/json/my/fenxiang.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .enqueue(new ApiCallback<BaseBean<ShareBean>>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean<ShareBean>> response) {
                        // Without data nothing is shared. The icon bitmap is decoded from
                        // resources on each call as the thumbnail, and the link, title and text
                        // come from the response.
                        if (response != null && response.getBody() != null && response.getBody().getData() != null) {
                            ShareBean data = response.getBody().getData();
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share_login);
                            ShareHelper.shareWebPage(AddCareActivity.this, "YOUR_WECHAT_APP_ID", data.getUrl(), data.getTitle(), data.getContent(), bitmap);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }

    private void showSuccessDialog() {
        // Confirming the dialog finishes the activity, so a successful add ends this screen once
        // the user confirms.
        SuccessDialog successDialog = new SuccessDialog(this);
        successDialog.setCallback(new SuccessDialog.Callback() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        successDialog.show();
    }

    private void showLoginPrompt() {
        new LoginDialog(AddCareActivity.this).show();
    }

    @Override
    public int getVariableId() {
        return 2;
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_add_care;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title_text);
        titleView.setText("关心的人");
        backButton = findViewById(R.id.back_button);
        ImageLoader.loadGif(this, binding.gifView, "sdcard/download/addCare.gif");
        backButton.setOnClickListener(this);
        binding.addButton.setOnClickListener(this);
        binding.inviteButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        registerPhoneWatcher();
    }

    /**
     * Asks the server whether the number can be added. No dialog is shown, and only onSuccess is
     * overridden, so after a failed request the buttons stay hidden as the watcher left them.
     */
    public void checkPhoneRegistered(String phone) {
        HttpClient.get("https://api.location.example/json/dw/yPhone.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .addParam("phone", phone)
                .enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean> response) {
                        if (response != null && response.getBody() != null) {
                            // Result 1 turns the add button into a clickable, selected "add
                            // friend" action and hides the invite button. This is the only branch
                            // here or in the watcher that makes the add button clickable, so it is
                            // the state in which a tap reaches submitAddCare.
                            if (1 == response.getBody().getResult()) {
                                binding.addButton.setVisibility(View.VISIBLE);
                                binding.addButton.setText("添加好友");
                                binding.addButton.setClickable(true);
                                binding.addButton.setSelected(true);
                                binding.inviteButton.setVisibility(View.INVISIBLE);
                            } else {
                                // For any other result, the server message replaces the add button
                                // text. Only the exact "not registered" message reveals a
                                // clickable invite button; for other messages the invite button
                                // stays hidden as the watcher left it.
                                binding.addButton.setVisibility(View.VISIBLE);
                                binding.addButton.setClickable(false);
                                binding.addButton.setEnabled(true);
                                binding.addButton.setSelected(false);
                                binding.addButton.setText(response.getBody().getMsg());
                                if ("未注册".equals(response.getBody().getMsg())) {
                                    binding.inviteButton.setText("去邀请TA吧>");
                                    binding.inviteButton.setClickable(true);
                                    binding.inviteButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Confirm and invite share one path: logged-in users share the app and others get the
        // login prompt. Add goes to submitAddCare, which makes its own login check.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.add_button:
                submitAddCare();
                break;
            case R.id.confirm_button:
            case R.id.invite_button:
                if (UserManager.getInstance().isLogin()) {
                    shareApp();
                } else {
                    showLoginPrompt();
                }
                break;
        }
    }
}
