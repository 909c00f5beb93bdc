/*
 * Manages the current user's emergency contacts and sends a one-tap alarm. The screen fetches the
 * contact list for the user's customId into helpers, which backs the RecyclerView adapter. Tapping
 * a contact opens a confirm dialog, and confirming deletes that contact on the server and reloads
 * the list. The add button opens a choice dialog that starts one of two add screens under request
 * code 20001, and returning from either one triggers another reload. The alarm button sends a
 * request only when at least one contact is loaded.
 */
package com.pritetia.location.ui.police;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.bean.BaseBean;
import com.pritetia.location.bean.Helper;
import com.pritetia.location.ui.addhelper.AddHelperActivity;
import com.pritetia.location.ui.addphone.AddPhoneHelperActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityPoliceBinding;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.ChooseHelperDialog;
import unnamed.ConfirmDialog;
import unnamed.HelperAdapter;
import unnamed.HttpClient;
import unnamed.ToastUtils;
import unnamed.UserManager;

/**
 * 一键报警界面
 */
public class PoliceActivity extends MyBaseActivity<ActivityPoliceBinding, PoliceViewModel> implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private HelperAdapter helperAdapter;

    /**
     * Shared list instance handed to the adapter in initHelperList. loadHelpers clears and refills
     * this same object instead of replacing it, so the adapter sees the current contents after
     * notifyDataSetChanged.
     */
    private List<Helper> helpers = new ArrayList<>();

    // 当前选中的。
    private Helper selectedHelper = null;

    /**
     * Binds the adapter to helpers and maps a row tap to the contact at that position. The contact
     * is stored in selectedHelper before the removal dialog opens, so deleteHelper knows which one
     * to remove.
     */
    private void initHelperList() {
        helperAdapter = new HelperAdapter(helpers, this);
        helperAdapter.setOnItemClickListener(new HelperAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedHelper = helpers.get(position);
                showRemoveHelperDialog();
            }
        });
        binding.helperList.setLayoutManager(new LinearLayoutManager(this));
        binding.helperList.setAdapter(helperAdapter);
    }

    /**
     * Wires the shared title bar and routes the back, add and send clicks to onClick.
     */
    private void initViews() {
        titleView = findViewById(R.id.title_text_view);
        titleView.setText("一键报警");
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        // 添加帮手的按钮。
        binding.addHelperButton.setOnClickListener(this);
        binding.sendAlarmButton.setOnClickListener(this);
    }

    // 删除选中的帮手
    private void deleteHelper() {
        // Nothing is sent when no contact is chosen. Every reload also clears selectedHelper, so a
        // choice from an earlier list is not reused.
        if(null == selectedHelper) {
            return;
        }
        // Asks the server to remove the contact identified by its lxrId for the current user's
        // customId.
        HttpClient.get("https://server.example/json/dw/delLxr.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .addParam("lxrId", selectedHelper.getLxrId())
                .enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean> response) {
                        if(null == response || null == response.getBody()) {
                            return;
                        }
                        // A result of 1 counts as success and reloads the list from the server;
                        // any other result shows the server's message instead.
                        if(response.getBody().getResult() == 1) {
                            ToastUtils.show("删除成功！");
                            loadHelpers(); // 刷新页面。
                        } else {
                            ToastUtils.show(response.getBody().getMsg());
                        }
                    }
                });
    }

    // 发送一键报警信息。
    private void sendOneKeyAlarm() {
        // 参数有问题，必然不要进行通知。
        if(null == helpers || helpers.size() == 0) {
            ToastUtils.show("您还没有添加紧急联系人，赶快去添加吧！");
            return;
        }
        // The request carries only the user's customId, not the loaded contact list.
        HttpClient.get("https://server.example/json/dw/addFa.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean> response) {
                        if(null == response || response.getBody() == null) {
                            return;
                        }
                        if(response.getBody().getResult() == 1) {
                            ToastUtils.show("发送成功！");
                        } else {
                            ToastUtils.show(response.getBody().getMsg());
                        }
                    }
                });
    }

    // 显示对话框
    private void showAddHelperDialog() {
        ChooseHelperDialog dialog = new ChooseHelperDialog(PoliceActivity.this);
        dialog.setOptions("从关心的人选择", "输入手机号");
        dialog.setOnOptionClickListener(new ChooseHelperDialog.OptionListener() {
            @Override
            public void onInputPhoneNumber() {
                // 手机号输入新建页面。
                openActivityForResult(AddPhoneHelperActivity.class, 20001);
            }

            // Both add paths use request code 20001, and this one also passes it as the type
            // extra, so onActivityResult treats a return from either screen the same way.
            @Override
            public void onChooseFromCare() {
                // 跳转到关心的人里面。
                Intent intent = new Intent(PoliceActivity.this, AddHelperActivity.class);
                intent.putExtra("type", 20001);
                startActivityForResult(intent, 20001);
            }
        });
        dialog.show();
    }

    private void showRemoveHelperDialog() {
        ConfirmDialog dialog = new ConfirmDialog(PoliceActivity.this);
        dialog.setTitle("温馨提示");
        dialog.setMessage("您是否确认解除紧急联系人关系？");
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onConfirm(String text) {
                // 删除。
                deleteHelper();
                // The dialog is dismissed as soon as the delete request is queued, without waiting
                // for the server's reply.
                dialog.dismiss();
            }

            @Override
            public void cancel() {
                // 取消。
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 加载帮手。
    private void loadHelpers() {
        // Replaces the local list with the server's copy. It first clears helpers and the
        // selection, so a null data field leaves an empty list; it then toggles the add button and
        // refreshes the adapter.
        HttpClient.get("https://server.example/json/dw/getLxr.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .enqueue(new ApiCallback<BaseBean<List<Helper>>>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean<List<Helper>>> response) {
                        if(null == response || null == response.getBody()) {
                            return;
                        }
                        BaseBean<List<Helper>> bean = response.getBody();
                        helpers.clear();
                        selectedHelper = null;
                        if(null != bean.getData()) {
                            helpers.addAll(bean.getData());
                        }
                        // 最多五个联系人，满了就隐藏添加按钮。
                        if(helpers.size() >= 5) {
                            // With 5 or more contacts loaded, the add button is removed from the
                            // layout: 4 contacts keep it visible, 5 hide it.
                            binding.addHelperButton.setVisibility(View.GONE);
                        } else {
                            binding.addHelperButton.setVisibility(View.VISIBLE);
                        }
                        helperAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
        initViews();
        // 加载数据
        loadHelpers();
        initHelperList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and returned data are ignored, so even a cancelled add screen triggers a
        // reload for request code 20001.
        if(requestCode == 20001) {
            // 添加完成，重新加载数据。
            loadHelpers();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back_button) {
            finish();
        } else if(id == R.id.add_helper_button) {
            showAddHelperDialog();
        } else if(id == R.id.send_alarm_button) {
            sendOneKeyAlarm();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_police;
    }

    @Override
    public int getVariableId() {
        return 27;
    }
}
