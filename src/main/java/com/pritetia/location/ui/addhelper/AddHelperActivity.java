/*
 * Lists the signed-in user's cared people fetched from the backend and, when one is tapped, asks
 * the backend to add that person's phone as a helper. careList and the adapter are filled in the
 * same order, so a tapped list position indexes straight into careList. A result of 1 sets
 * RESULT_OK and closes the screen; any other result shows the server's message and keeps the
 * screen open.
 */
package com.pritetia.location.ui.addhelper;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.base.MyBaseViewModel;
import com.pritetia.location.bean.BaseBean;
import com.pritetia.location.bean.CareListBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHelpAddCareBinding;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.HttpClient;
import unnamed.ToastUtils;
import unnamed.UserManager;

/** Makes one of my cared people an emergency helper (started for result); back to the caller when added. */
public class AddHelperActivity extends MyBaseActivity<ActivityHelpAddCareBinding, MyBaseViewModel> {
    /**
     * Mirrors the adapter's rows, kept so the tapped row's bean, and with it the phone, can be
     * found by position.
     */
    private final List<CareListBean.DataBean> careList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_help_add_care;
    }

    @Override
    public int getVariableId() {
        return 3;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("从关心的人选择");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // The adapter holds only display strings; the matching bean stays in careList at the same
        // index.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        binding.listView.setAdapter(adapter);
        // Relies on careList and the adapter having the same length and order, which onSuccess
        // keeps by filling both from the same list.
        binding.listView.setOnItemClickListener((parent, view, position, id) -> addHelper(careList.get(position)));
    }

    @Override
    public void initData() {
        HttpClient.get("https://api.example/json/dw/getHy.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .enqueue(new ApiCallback<CareListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<CareListBean> response) {
                        // A body-less answer leaves the list as it was.
                        if (response.getBody() == null) return;
                        // Clearing both lists first means a second load replaces the rows instead
                        // of appending to them.
                        careList.clear();
                        careList.addAll(response.getBody().getData());
                        adapter.clear();
                        for (CareListBean.DataBean bean : careList) {
                            // Each row shows the name, two spaces, then the phone.
                            adapter.add(bean.getHyName() + "  " + bean.getPhone());
                        }
                    }
                });
    }

    /**
     * The helper is sent by phone number together with the user's customer id; hyId is not used.
     */
    private void addHelper(CareListBean.DataBean bean) {
        HttpClient.get("https://api.example/json/dw/addLxr.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .addParam("phone", bean.getPhone())
                .enqueue(new ApiCallback<BaseBean>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean> response) {
                        if (response.getBody() == null) return;
                        // On a result of 1 the caller receives RESULT_OK when this screen
                        // finishes.
                        if (response.getBody().getResult() == 1) {
                            ToastUtils.show("添加成功！");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Any other result shows the server's message and leaves the list open
                            // for another choice.
                            ToastUtils.show(response.getBody().getMsg());
                        }
                    }
                });
    }
}
