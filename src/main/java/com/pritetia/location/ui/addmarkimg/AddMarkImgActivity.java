/*
 * Icon picker that fetches a list of MarkImgBean entries from the server and shows them in a
 * four-column grid. A tap only records selectedPosition and redraws the grid. Confirming returns
 * the chosen entry's iconame and img as extras with result code 20102, which AddMarkActivity
 * reads. markImgs is the list handed to the adapter at construction, and the fetch clears and
 * refills that same list before notifying the adapter.
 */
package com.pritetia.location.ui.addmarkimg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.bean.BaseBean;
import com.pritetia.location.bean.MarkImgBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityMarkImgBinding;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.AppUtils;
import unnamed.SpaceItemDecoration;
import unnamed.HttpClient;
import unnamed.MarkImgAdapter;
import unnamed.ToastUtils;

public class AddMarkImgActivity extends MyBaseActivity<ActivityMarkImgBinding, AddMarkImgViewModel> implements View.OnClickListener {
    private TextView titleView;
    private ImageView backButton;
    /**
     * Given to the adapter once in initViews and refilled in place by loadMarkImgs; this class
     * never reassigns it.
     */
    private List<MarkImgBean> markImgs = new ArrayList<>();
    private MarkImgAdapter markImgAdapter;
    /**
     * -1 means nothing has been picked yet, and confirm refuses until a tap sets an index.
     */
    private int selectedPosition = -1;


    private void loadMarkImgs() {
        HttpClient.get("https://api.example/json/jnr/ico.aspx")
                .tag(this)
                .enqueue(new ApiCallback<BaseBean<List<MarkImgBean>>>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean<List<MarkImgBean>>> response) {
                        // A null or empty list leaves the current items untouched instead of
                        // clearing the grid.
                        if (response != null && response.getBody() != null && response.getBody().getData() != null && response.getBody().getData().size() != 0) {
                            markImgs.clear();
                            markImgs.addAll(response.getBody().getData());
                            markImgAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void initViews() {
        titleView = findViewById(R.id.title);
        titleView.setText("选择提醒类型");
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        markImgAdapter = new MarkImgAdapter(markImgs, this);
        markImgAdapter.setOnItemClickListener(new MarkImgAdapter.Listener() {
            @Override
            public void onItemClick(int position) {
                selectedPosition = position;
                // Tapping the already selected item sets the same index again, so a selection can
                // be changed but not cleared.
                markImgAdapter.notifyDataSetChanged();
            }
        });
        // The column count 4 here has to match the GridLayoutManager span set above; the 10dp gap
        // is converted to pixels first.
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(4, AppUtils.dp2px(this, 10), false));
        binding.recyclerView.setAdapter(markImgAdapter);
        binding.confirmButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        initViews();
        // Views and adapter are built before the fetch starts, so the callback always finds
        // markImgAdapter set.
        loadMarkImgs();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.confirmButton) {
            // selectedPosition is read as an index into markImgs as the list stands at confirm
            // time.
            if (selectedPosition >= 0) {
                Intent intent = new Intent();
                intent.putExtra("iconame", markImgs.get(selectedPosition).getIconame());
                intent.putExtra("img", markImgs.get(selectedPosition).getImg());
                setResult(20102, intent);
                finish();
            } else {
                ToastUtils.show("您还未选择图片！");
            }
        }
    }

    @Override
    public int getLayoutId(Bundle state) {
        return R.layout.activity_mark_img;
    }

    @Override
    public int getVariableId() {
        return 4;
    }
}
