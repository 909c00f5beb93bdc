/*
 * Shows the user's friend list in a paged RecyclerView with pull-to-refresh, and handles adding a
 * friend, deleting one and opening a friend's location. Requests go out through FriendInterface,
 * and their results come back as EventBus posts to the @Subscribe methods, which stay registered
 * from onCreateView until onDestroyView. refresh and onLoadMore set the shared fields pageIndex
 * and LOAD_TYPE before calling getData, and friendEventBus reads them to decide whether to replace
 * or append rows. Adding a friend first checks VIP status; a non-VIP user is sent to PayActivity
 * and the flow resumes in onActivityResult on RESULT_OK.
 */
package com.elnorex.phonelocation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.adapter.FriendAdapter;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.dialog.AddFriendDialog;
import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;
import com.elnorex.phonelocation.dialog.NotInstallTipsDialog;
import com.elnorex.phonelocation.net.net.ApiFriendDeleteResponse;
import com.elnorex.phonelocation.net.net.ApiQueryIsFriendResponse;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.IsUserLocationSharedDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.ToastUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 定位关注的人
 */
public class FriendFragment extends BaseFragment implements View.OnClickListener,
        //实现下拉刷新回调接口
        OnRefreshListener,
        //实现加载更多回调接口
        OnLoadMoreListener,
        AddFriendDialog.AddListener {

    private RecyclerView recycler;
    private FriendAdapter adapter;
    private SmartRefreshLayout swipeToLoadLayout;

    //当前页
    private int pageIndex = 0;
    //刷新
    private int REFRESH = 0;
    //加载更多
    private int LOADMORE = 1;
    //刷新的类型
    private int LOAD_TYPE = REFRESH;

    private LinearLayout addContainer;

    public FriendFragment() {

    }

    /**
     * Inflates the layout, wires the views in initView and then requests page 0 at once;
     * friendEventBus hides the progress indicator that getData shows.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        // Registered before getData() so the first page result has a subscriber. The list, delete,
        // add and is-friend results all come back as EventBus posts, and onDestroyView unregisters.
        EventBus.getDefault().register(this);
        //添加后，就是有菜单，没添加，就是没菜单
        setHasOptionsMenu(true);
        initView(view);
        getData();
        return view;
    }

    /**
     * Binds views and sets the adapter callbacks. Tapping a row asks the server whether that
     * friend shares location before opening LocationActivity. Delete asks for confirmation before
     * sending the request, whose result arrives in requestFriendDelete.
     */
    public void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.toolbar_title);
        tvTitle.setText("定位关注的人");
        recycler = view.findViewById(R.id.recycler);
        addContainer = view.findViewById(R.id.addContainer);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        etPhone = view.findViewById(R.id.etPhone);


        view.findViewById(R.id.addFriend).setOnClickListener(this);

        adapter = new FriendAdapter(context);
        adapter.setOnRequestLocationListener(new FriendAdapter.OnRequestLocationListener() {
            @Override
            public void onItem(String phoneNumber, String name) {


                // The callback runs only when the server reports success with data true; otherwise
                // a toast or an explanatory dialog is shown instead.
                requestGetShareApi(phoneNumber, () -> {
                    //请求后台应允许，可获取位置数据了
                    LocationActivity.startIntent(getActivity(), phoneNumber, name);
                });


            }

            @Override
            public void onDelete(String phoneNumber, String name) {
                // Only the confirm button (oneClick) sends the delete request; cancel just closes
                // the dialog.
                new DialogTextViewBuilder.Builder(context, "删除提示", "是否删除该好友？", "确定").twoButton("取消").listener(new DialogTextViewBuilder.ListenerRealize() {
                    @Override
                    public void oneClick() {
                        //确定
                        FriendInterface.deleteFriend(new DeleteFriendDto().setOtherUserName(phoneNumber));
                    }
                }).build(false);
            }
        });
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // This fragment implements both listeners, so swipe gestures are routed to onRefresh and
        // onLoadMore below.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * Code 0 means the friend was deleted, and the list is then reloaded from page 0; any other
     * code shows the server's message.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriendDelete(ApiFriendDeleteResponse apiFriendDeleteResponse) {
        if (apiFriendDeleteResponse.getCode() == 0) {
            T.showShort(context, "删除成功");
            //请求成功，刷新页面
            refresh();
        } else {
            T.showShort(context, apiFriendDeleteResponse.getMessage());
        }

    }

    /**
     * Runs the blocking isUserLocationShared call on a new thread, then returns to the UI thread
     * to hide progress and act on the result. A null response is reported as a failed request. If
     * the fragment is no longer attached when the call returns, getActivity is null and the result
     * is dropped.
     */
    private void requestGetShareApi(String phone, AllowGetLocation allowGetLocation) {
        showProgress();
        new Thread(() -> {
            DataResponse<Boolean> booleanDataResponse = HttpUtils.getInstance().getService(CommonApiService.class).isUserLocationShared(new IsUserLocationSharedDto(phone));
            Activity activity = getActivity();
            if (activity == null) {
                return; // the screen was left meanwhile
            }
            activity.runOnUiThread(() -> {

                hideProgress();
                if (booleanDataResponse == null) {
                    Toast.makeText(context, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!booleanDataResponse.success()) {
                    Toast.makeText(context, booleanDataResponse.getMessage() + "", Toast.LENGTH_SHORT).show();
                } else {

                    // Data true means the other user shares location; false shows a dialog saying
                    // sharing is turned off.
                    if (booleanDataResponse.getData()) {
                        allowGetLocation.allow();
                    } else {
                        new DialogTextViewBuilder.Builder(context, "无法查询数据", "对方已关闭定位和运动轨迹分享", "知道了").build(false);
                    }
                }

            });
        }).start();

    }


    /**
     * Callback run on the UI thread once the server confirms that the friend shares location.
     */
    interface AllowGetLocation {
        void allow();
    }

    private EditText etPhone;

    /**
     * 获取数据
     */
    private void getData() {
        // Sends the request for the current pageIndex; the page arrives in friendEventBus, which
        // hides this progress indicator.
        showProgress();
        FriendInterface.friendList(new FriendListDto().setPageIndex(pageIndex));
    }

    /**
     * Resets to page 0 and marks the load as a refresh, so friendEventBus replaces the adapter
     * rows instead of appending. It is called from pull-to-refresh, after a delete and on
     * RequestFriendEvent.
     */
    public void refresh() {
        LOAD_TYPE = REFRESH;
        //重置页数为0
        pageIndex = 0;
        getData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Marks the load as load-more so the next page is appended. pageIndex is incremented
        // before the request, e.g. from 0 to 1 for the second page.
        LOAD_TYPE = LOADMORE;
        //因为默认 页数下标从 0 开始 所以每次加载 应该是 ++在请求
        pageIndex++;
        getData();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    private AddFriendDialog addFriendDialog;
    private String mPhoneNumber;

    /**
     * A new dialog is created each time and kept in addFriendDialog, so requestFriend can dismiss
     * it or change its hint when the server replies.
     */
    private void openAddFriend() {
        addFriendDialog = new AddFriendDialog(context);
        addFriendDialog.setListener(this).show();
    }

    //其实就是在这里添加好友
    @Override
    public void onFriendQuery(String number, String remark) {
        // A non-VIP user is sent to PayActivity. A RESULT_OK return reopens an empty add dialog
        // through onActivityResult with REQUEST_PAY_ADD_FRIEND; the typed number is not resent.
        if (!AppValidationMgr.isVIP()) {
            ToastUtils.show(context, "该功能需要开通VIP方可使用");
            startActivityForResult(new Intent(context, PayActivity.class), REQUEST_PAY_ADD_FRIEND);
            return;
        }
        FriendInterface.requestFriend(new RequestFriendDto().setOtherUserName(number).setFriendRemark(remark));
    }

    /**
     * Result of the add request. Code 101 closes the dialog and shows NotInstallTipsDialog. Any
     * other code hides that hint and toasts success or the server message. The dialog closes only
     * on success, so the user can correct the input.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(ApiResponse apiResponse) {
        //添加成功 就关闭
        if (apiResponse.getCode() == 101) {
            addFriendDialog.dismiss();
            new NotInstallTipsDialog(context).show();
        } else {
            addFriendDialog.setNotInstallHintShow(false);
            Toast.makeText(context, apiResponse.success() ? "发送请求成功" : apiResponse.getMessage(), Toast.LENGTH_LONG).show();
            if (apiResponse.success()) {
                addFriendDialog.dismiss();
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.addFriend) {
            openAddFriend();
        }
    }

    /**
     * VIP is checked first; after payment, onActivityResult with REQUEST_PAY calls this again, and
     * the is-friend query is then sent for mPhoneNumber.
     */
    private void locationQuery() {
        //先查询是否开通会员，再查询是否是朋友
        if (!AppValidationMgr.isVIP()) {
            startActivityForResult(new Intent(context, PayActivity.class), REQUEST_PAY);
            return;
        }
        FriendInterface.isNotFriend(new RequestFriendDto().setOtherUserName(mPhoneNumber));
    }

    //是否是好友
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(ApiQueryIsFriendResponse apiQueryIsFriendResponse) {
        // EventBus picks this overload by its ApiQueryIsFriendResponse type. Success means the two
        // are not yet friends and prompts to add. Code 101 says the other side lacks the app, and
        // 102 opens LocationActivity directly with an empty name.
        if (apiQueryIsFriendResponse.success()) {
            showAddDialog();
        } else {
            if (apiQueryIsFriendResponse.getCode() == 101) {
                new DialogTextViewBuilder.Builder(context, "提示", "对方未安装软件", "确定").build(false);
            } else if (apiQueryIsFriendResponse.getCode() == 102) {
                LocationActivity.startIntent(context, mPhoneNumber, "");
            } else {
                Toast.makeText(context, apiQueryIsFriendResponse.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    private void showAddDialog() {
        new DialogTextViewBuilder.Builder(context, "提示", "请先添加为朋友", "添加").twoButton("取消").listener(new DialogTextViewBuilder.DialogOnClickListener() {
            @Override
            public void oneClick() {
                AddFriendActivity.startIntent(context, mPhoneNumber);
            }

            @Override
            public void twoClick() {

            }
        }).build(false);
    }


    //EventBus通知调用刷新好友
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriend(RequestFriendEvent event) {
        refresh();
    }

    //EventBus 分发好友列表
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendEventBus(PagedList<UserVO> page) {
        // Load-more stays enabled only while pageIndex is below the last page index. With 3 total
        // pages, page 1 enables it and page 2 disables it; 0 total pages gives -1 and disables it.
        // A null page only hides progress and finishes no animation.
        hideProgress();
        if (page != null) {
            //只有当 页数小于总页数时，才允许加载更多
            swipeToLoadLayout.setEnableLoadMore(pageIndex < page.getTotalPages() - 1);
            //请求成功，关闭刷新的动画 并清空adapter 添加后面的数据
            if (LOAD_TYPE == REFRESH) {
                adapter.setDatas(page.getContent());
                swipeToLoadLayout.finishRefresh();
            } else {
                // Appends in place and notifies only the inserted range. For example, 10 existing
                // rows plus 10 new ones gives notifyItemRangeInserted(10, 10), which keeps the
                // scroll position.
                int startPosition = adapter.getDatas().size();
                adapter.getDatas().addAll(page.getContent());
                int endPosition = adapter.getDatas().size();
                adapter.notifyItemRangeInserted(startPosition, endPosition - startPosition);
                //请求成功 关闭加载的动画
                swipeToLoadLayout.finishLoadMore();
            }
        }
    }

    /**
     * Request codes that tell onActivityResult which flow to resume after PayActivity returns.
     */
    private static final int REQUEST_PAY = 2003;
    private static final int REQUEST_PAY_ADD_FRIEND = 2005;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK) {
            //开通会员了
            locationQuery();
        } else if (requestCode == REQUEST_PAY_ADD_FRIEND && resultCode == Activity.RESULT_OK) {
            openAddFriend();
        }
    }

    /**
     * Unregisters the subscriber added in onCreateView, so list and dialog events stop reaching a
     * destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
