package com.pritetia.location.ui.trace;

import android.os.Bundle;
import android.widget.TextView;

import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.base.MyBaseViewModel;
import com.pritetia.location.bean.BaseBean;
import com.pritetia.location.bean.TraceBean;

import java.util.List;

import unnamed.ActivityTraceBinding;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.HttpClient;

/** A cared person's track (extras customId, name; no name = my own) from the backend. */
public class TraceActivity extends MyBaseActivity<ActivityTraceBinding, MyBaseViewModel> {

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_trace;
    }

    @Override
    public int getVariableId() {
        return 32;
    }

    @Override
    public void initView() {
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.title)).setText(name == null ? "我的轨迹" : name + "的轨迹");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        binding.nameText.setText(name == null ? "我" : name);
    }

    @Override
    public void initData() {
        HttpClient.get("http://api.example/json/dw/getGj.aspx")
                .tag(this)
                .addParam("customId", getIntent().getStringExtra("customId"))
                .enqueue(new ApiCallback<BaseBean<List<TraceBean>>>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean<List<TraceBean>>> response) {
                        if (response.getBody() == null || response.getBody().getData() == null) return;
                        StringBuilder text = new StringBuilder();
                        for (TraceBean point : response.getBody().getData()) {
                            text.append(point.getTime()).append("  ").append(point.getLat()).append(", ").append(point.getLng()).append('\n');
                        }
                        binding.pointsText.setText(text.length() == 0 ? "暂无轨迹" : text.toString().trim());
                    }
                });
    }
}
