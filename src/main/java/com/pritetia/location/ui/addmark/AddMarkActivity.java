/*
 * Lets the user add a reminder type made of a picked icon and a typed name, and send both with the
 * current user's custom id in a GET request. The choose_icon button opens AddMarkImgActivity with
 * request code 20002. That screen returns result code 20102 with "iconame" and "img" extras, which
 * onActivityResult stores and previews. The submit button checks that an icon was picked and a
 * name was typed, then calls submitMark. A result of 1 closes this screen with result code 20103.
 */
package com.pritetia.location.ui.addmark;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.bean.BaseBean;
import com.pritetia.location.ui.addmarkimg.AddMarkImgActivity;
import com.orhanobut.logger.Logger;

import unnamed.ActivityAddMarkBinding;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.HttpClient;
import unnamed.ImageUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class AddMarkActivity extends MyBaseActivity<ActivityAddMarkBinding, AddMarkViewModel> implements View.OnClickListener {
    private TextView titleView;
    private ImageView backButton;
    /**
     * Icon identifier from the picker's "iconame" extra; it stays null until a pick comes back,
     * and while null it blocks submitting.
     */
    private String iconName;
    /**
     * Image path from the picker's "img" extra, used only to load the preview into
     * binding.iconView.
     */
    private String imgPath;

    private void submitMark(String name) {
        // The progress dialog opened here is closed in onFinish below.
        showDialog("请稍后...");
        HttpClient.get("https://api.example/json/jnr/addType.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .addParam("iconame", iconName)
                .addParam("name", name)
                .enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onFinish() {
                        AddMarkActivity.this.dismissDialog();
                    }

                    @Override
                    public void onSuccess(ApiResponse<BaseBean> response) {
                        if (response == null) return;
                        // Only a result of 1 counts as success; any other value shows the server's
                        // message and leaves the screen open, so the user can submit again.
                        if (response.getBody().getResult() == 1) {
                            ToastUtils.show("添加成功！");
                            AddMarkActivity.this.setResult(20103);
                            AddMarkActivity.this.finish();
                        } else {
                            ToastUtils.show(response.getBody().getMsg());
                        }
                    }
                });
    }

    private void initViews() {
        titleView = findViewById(R.id.title);
        titleView.setText("添加提醒");
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        binding.chooseIcon.setOnClickListener(this);
        binding.submit.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the result code 20102 that AddMarkImgActivity sets together with both extras.
        // Backing out of the picker returns the standard cancelled code, which leaves any earlier
        // choice in place.
        if (resultCode == 20102) {
            // 获取 Intent 中的数据
            iconName = data.getStringExtra("iconame");
            imgPath = data.getStringExtra("img");

            // 处理获取到的数据，这里简单地打印出来
            Logger.d("mIconame = " + iconName + "  mImg = " + imgPath);

            ImageUtils.load(this, binding.iconView, imgPath);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.choose_icon) {
            openActivityForResult(AddMarkImgActivity.class, 20002);
        } else if (id == R.id.submit) {
            // The icon is checked before the name, so with both missing only the icon prompt
            // shows; a name of only spaces is empty after trim.
            if (TextUtils.isEmpty(iconName)) {
                ToastUtils.show("请选择图片");
                return;
            }
            String name = binding.nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show("填写提醒名称！");
                return;
            }
            submitMark(name);
        }
    }

    @Override
    public int getLayoutId(Bundle state) {
        return R.layout.activity_add_mark;
    }

    @Override
    public int getVariableId() {
        return 6;
    }
}
