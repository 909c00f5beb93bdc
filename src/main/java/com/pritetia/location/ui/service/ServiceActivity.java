/*
 * Shows the customer service list fetched from the server. initData queues the request, then
 * initViews sets up the immersive status bar, the list with 1dp dividers and the title bar.
 * Results are appended to services, the same list the adapter was built with, and the adapter is
 * then refreshed.
 */
package com.pritetia.location.ui.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.bean.service.DataBean;
import com.pritetia.location.bean.service.ServiceBean;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.AppUtils;
import unnamed.DividerDecoration;
import unnamed.HttpClient;
import unnamed.ImmersiveHelper;
import unnamed.ServiceAdapter;
import unnamed.ServiceBinding;

/**
 * 客服服务页面
 */
public class ServiceActivity extends MyBaseActivity<ServiceBinding, ServiceViewModel> implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private ServiceAdapter serviceAdapter;

    /**
     * Same list instance passed to ServiceAdapter, so whatever is appended here is what the
     * adapter displays after notifyDataSetChanged.
     */
    private List<DataBean> services =
            new ArrayList<>();

    private void loadServices() {
        HttpClient.get("https://server.example/json/my/getCjwt.aspx")
                .tag(this)
                .enqueue(new ApiCallback<ServiceBean>() {
                    @Override
                    public void onSuccess(ApiResponse<ServiceBean> response) {
                        if(null == response || null == response.getBody()) {
                            return;
                        }
                        Logger.d(response);
                        // Rows are appended, not replaced. loadServices is called only from
                        // initData, so the list is filled once per initialisation.
                        services.addAll(response.getBody().getData());
                        serviceAdapter.notifyDataSetChanged();
                    }
                });

    }

    private void initViews() {
        ImmersiveHelper helper = ImmersiveHelper.getInstance();
        helper.applyImmersive();
        helper.setLightMode(false);

        serviceAdapter = new ServiceAdapter(services);
        binding.serviceList.setLayoutManager(new LinearLayoutManager(this));
        // 设置分割线。
        binding.serviceList.addItemDecoration(new DividerDecoration(this
        , AppUtils.dp2px(this, 1), R.color.line_gray));
        binding.serviceList.setAdapter(serviceAdapter);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.title_text_view);
        titleView.setText("客服服务");
    }

    @Override
    public void initData() {
        super.initData();
        // The request is only queued here. Its callback uses serviceAdapter, which initViews
        // creates on the next line.
        loadServices();
        initViews();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_button) {
            finish();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.service_activity;
    }

    @Override
    public int getVariableId() {
        return 15;
    }
}
