/*
 * Shows the people the current user follows, loaded through pull-to-refresh and managed with
 * dialogs. initView wires the adapter and triggers autoRefresh, whose listener calls loadCareList.
 * Tapping a row stores its index in position and opens CareOptionsDialog. Its delete or rename
 * choice opens a ConfirmDialog, which then calls deleteCare or renameCare using that stored index.
 * Both actions end with autoRefresh, so the list reloads from the server instead of being edited
 * locally. Adapter positions run one ahead of careList indices.
 */
package com.pritetia.location.ui.care;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.bean.BaseBean;
import com.pritetia.location.bean.CareListBean;
import com.pritetia.location.ui.care.add.AddCareActivity;
import com.pritetia.location.ui.police.PoliceActivity;
import com.pritetia.location.ui.trace.TraceActivity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityCareBinding;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.CareAdapter;
import unnamed.CareOptionsDialog;
import unnamed.ConfirmDialog;
import unnamed.HttpClient;
import unnamed.LoginDialog;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class CareActivity extends MyBaseActivity<ActivityCareBinding, CareViewModel> implements View.OnClickListener {
    private TextView titleView;
    private ImageView backButton;
    /**
     * Refilled in place by loadCareList; index i here matches adapter position i + 1.
     */
    private List<CareListBean.DataBean> careList = new ArrayList<>();
    private CareAdapter careAdapter;
    /**
     * Written by the rename dialog just before renameCare reads it, and kept between renames.
     */
    private String nickname;
    /**
     * Index into careList of the last tapped row, computed as adapter position minus one; a tap on
     * adapter position 0 stores -1.
     */
    private int position;


    private void deleteCare() {
        // Sends nothing for index -1 or an empty list, for example after a tap on adapter position
        // 0 opened the options.
        if (position < 0 || careList.size() < 1) return;
        HttpClient.get("https://api.example/json/dw/delHy.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .addParam("hyId", careList.get(position).getHyId())
                .enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean> response) {
                        if (response == null || response.getBody() == null) return;
                        // Any result other than 1 is dropped without a message. On 1 the whole
                        // list reloads through autoRefresh rather than removing the row here.
                        if (1 == response.getBody().getResult()) {
                            ToastUtils.show("解除成功！");
                            binding.refreshLayout.autoRefresh();
                        }
                    }
                });
    }

    /**
     * 修改昵称
     */
    private void renameCare() {
        Logger.d("修改昵称 mPosition = " + position + "name = " + nickname);
        // Same guard as deleteCare, plus an empty nickname; showRenameDialog already rejects empty
        // input before setting nickname.
        if (position < 0 || careList.size() < 1 || TextUtils.isEmpty(nickname)) return;
        Logger.d("调用接口");
        HttpClient.get("https://api.example/json/dw/editHyName.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .addParam("hyId", careList.get(position).getHyId())
                .addParam("name", nickname)
                .enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean> response) {
                        // Failed results end silently; success reloads the list from the server
                        // instead of renaming the row locally.
                        if (response == null || response.getBody() == null || 1 != response.getBody().getResult()) return;
                        ToastUtils.show("修改成功！");
                        binding.refreshLayout.autoRefresh();
                    }
                });
    }

    /**
     * 加载关心的人列表
     */
    private void loadCareList() {
        HttpClient.get("https://api.example/json/dw/getHy.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .enqueue(new ApiCallback<CareListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<CareListBean> response) {
                        // A null data list keeps the old rows, while an empty list clears them,
                        // because clear runs before addAll.
                        if (response == null || response.getBody() == null || response.getBody().getData() == null)
                            return;
                        careList.clear();
                        careList.addAll(response.getBody().getData());
                        careAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the refresh started by autoRefresh or a pull; it sits in onFinish,
                        // not onSuccess, so the early returns in onSuccess do not bypass it.
                        binding.refreshLayout.finishRefresh();
                    }
                });
    }


    private void showDeleteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("您是否确认解除好友关系？");
        dialog.setIconRes(R.drawable.icon_tip);
        dialog.setTitle("温馨提示");
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onConfirm(String inputString) {
                Logger.d("解除关系");
                // The dialog closes right after the request is sent, not when the reply arrives.
                deleteCare();
                dialog.dismiss();
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示登录弹框
     */
    private void showLoginDialog() {
        LoginDialog dialog = new LoginDialog(this);
        dialog.show();
    }

    /**
     * 显示修改昵称弹框
     */
    private void showRenameDialog() {
        // Unlike the delete dialog, no message, title or icon is set; the text passed to onConfirm
        // becomes the new nickname.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onConfirm(String inputString) {
                // Empty input keeps the dialog open with a prompt, so renameCare is reached only
                // with a non-empty name.
                if (TextUtils.isEmpty(inputString)) {
                    ToastUtils.show("昵称不可为空！");
                    return;
                }
                nickname = inputString;
                renameCare();
                dialog.dismiss();
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 点击关心的人弹出的弹框
     */
    private void showCareOptions() {
        CareOptionsDialog careOptions = new CareOptionsDialog(this);
        careOptions.setListener(new CareOptionsDialog.Listener() {
            @Override
            public void onDelete() {
                showDeleteDialog();
            }

            @Override
            public void onRename() {
                showRenameDialog();
            }
        });
        careOptions.show();
    }

    @Override
    public void initView() {
        super.initView();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        careAdapter = new CareAdapter(this, careList);
        careAdapter.setListener(new CareAdapter.Listener() {
            @Override
            public void onItemClick(int position) {
                // 列表 item  点击事件
                CareActivity.this.position = position - 1;
                showCareOptions();
            }

            @Override
            public void onTraceClick(int position) {
                // 列表 item  轨迹点击事件
                int careIndex = position - 1;
                Intent intent = new Intent(CareActivity.this, TraceActivity.class);
                // Index -1, from adapter position 0, opens the current user's own trace with no
                // login check. A followed person's trace needs login, and it passes their hyId as
                // customId along with their name.
                if (careIndex < 0) {
                    intent.putExtra("customId", UserManager.getInstance().getCustomId());
                } else {
                    if (!UserManager.getInstance().isLogin()) {
                        showLoginDialog();
                        return;
                    }
                    intent.putExtra("customId", careList.get(careIndex).getHyId());
                    intent.putExtra("name", careList.get(careIndex).getHyName());
                }
                startActivity(intent);
            }
        });
        binding.recyclerView.setAdapter(careAdapter);
        titleView = findViewById(R.id.title);
        titleView.setText("关心的人");
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        MaterialHeader header = new MaterialHeader(this);
        header.setColorSchemeResources(R.color.theme);
        binding.refreshLayout.setRefreshHeader(header);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                CareActivity.this.loadCareList();
            }
        });
        binding.addButton.setOnClickListener(this);
        binding.helperButton.setOnClickListener(this);
        // Runs the first load; the refresh listener must already be set above, or loadCareList
        // would not run on this call.
        binding.refreshLayout.autoRefresh();
    }

    @Override
    public void initObservers() {
        super.initObservers();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.add_button) {
            startActivity(AddCareActivity.class);
        } else if (id == R.id.helper_button) {
            startActivity(PoliceActivity.class);
        }
    }

    @Override
    public int getLayoutId(Bundle state) {
        return R.layout.activity_care;
    }

    @Override
    public int getVariableId() {
        return 8;
    }
}
