/*
 * Shows two switchable lists, incoming follow requests and received SOS alerts, inside one
 * pull-to-refresh layout. Requests go out through FriendInterface and SosInterface, and their
 * replies come back as EventBus events handled on the main thread by the subscriber methods, so
 * the fragment stays registered from onCreateView until onDestroyView. The follow-request list is
 * paged: pageIndex and LOAD_TYPE are set before each request and read again when the reply
 * arrives, where a refresh replaces addFriendList and a load-more appends to it. Accepting or
 * refusing a request in the dialog sends a server call whose result reloads the list from page 0.
 */
package com.elnorex.phonelocation.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.SosInterface;
import com.elnorex.phonelocation.activity.SosLocationFriendActivity;
import com.elnorex.phonelocation.adapter.FriendRequestMessageAdapter;
import com.elnorex.phonelocation.adapter.SosMessageAdapter;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.MessageGetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.PushRequestSosListEvent;
import com.elnorex.phonelocation.bean.eventbus.SosListEvent;
import com.elnorex.phonelocation.dialog.HintDialog;
import com.elnorex.phonelocation.net.net.ApiRequestFriendResponse;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.ReceivedSosListDto;
import com.elnorex.phonelocation.net.net.common.vo.SosInfoVO;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the refresh layout and both adapters, so pull gestures and taps on
 * list items all land in methods of this class.
 */
public class MessageFragment extends BaseFragment implements
        OnRefreshListener,
        OnLoadMoreListener,
        FriendRequestMessageAdapter.MessageAdapterListener,
        SosMessageAdapter.SosMessageAdapterListener {
    private TextView tvFriendRequestMessage;
    private RecyclerView recyclerViewFriendRequest;
    private RecyclerView recyclerViewSos;
    private View tvNotFriendRequestDataHint;
    private View tvNotSosDataHint;
    private TextView tvSosMessage;
    private SmartRefreshLayout swipeToLoadLayout;
    /**
     * True while the SOS tab is shown; it starts false, so the follow-request list is the first
     * page seen and switchPage only acts on a real change.
     */
    private boolean isSosPage = false;
    private FriendRequestMessageAdapter friendRequestMessageAdapter;
    private SosMessageAdapter sosMessageAdapter;
    /**
     * Zero-based page of follow requests last asked for; it is raised before a load-more request
     * and stepped back by one if that request's reply carries no list.
     */
    private int pageIndex = 0;
    private int REFRESH = 0X00;
    private int LOADMORE = 0X01;
    /**
     * Records whether the reply in flight should replace (REFRESH) or extend (LOADMORE)
     * addFriendList; it is set before sending, so only the latest request's mode is kept.
     */
    private int LOAD_TYPE = REFRESH;//0 refresh ,1 loadmore
    /**
     * Accumulates every follow-request page loaded so far; the same list object is handed to the
     * adapter after each reply.
     */
    private List<JPushBean> addFriendList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers before the first request is sent so its reply event is not missed; the
        // matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initView(view);
        initRecyclerView();
        requestGetAddFriendList();
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the follow-request list from page 0 each time the fragment becomes visible
        // again; the SOS list is fetched only when its tab is chosen.
        if (!hidden) {
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void pushRefreshSosList(PushRequestSosListEvent pushRequestSosListEvent) {
    }

    private void requestSosList() {
        if (isNetWorkAvailable()) {
            // The empty hint is hidden while loading, and getSosListEvent decides again whether to
            // show it.
            tvNotSosDataHint.setVisibility(View.GONE);
            showProgress();
            SosInterface.getSosList(new ReceivedSosListDto());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void getSosListEvent(SosListEvent sosListEvent) {
        hideProgress();
        List<SosInfoVO> sosList = sosListEvent.getSosList();
        // A null list marks a failed request: a toast is shown and the adapter keeps its previous
        // rows.
        if (sosList == null) {
            T.showShort(context, "请求失败，请重试");
            return;
        }
        // The empty hint is shown only while the SOS tab is visible, so an empty reply does not
        // reveal it over the follow-request page. Both branches still pass the list to the
        // adapter, so earlier rows are replaced even when the list is empty.
        if (sosList.size() != 0) {
            sosMessageAdapter.setDatas(sosList);
        } else {
            if (isSosPage) {
                tvNotSosDataHint.setVisibility(View.VISIBLE);
            }
            sosMessageAdapter.setDatas(sosList);
        }
    }

    @Override
    public void onSosMessageClick(SosInfoVO sosInfo) {
        SosLocationFriendActivity.startIntent(context, sosInfo.getUserName(), sosInfo.getUserName(), sosInfo.getUserName(), -1L);
    }


    /**
     * Swaps the two tabs. The selected label gets the white oval and black text, the other gets no
     * background and the primary colour, and only the selected list is visible. Nothing happens
     * when the requested tab is already shown. The new tab's empty hint is computed from the
     * adapter's current data before any reload, and choosing the SOS tab also requests a fresh SOS
     * list every time.
     */
    private void switchPage(boolean sosPage) {
        if (isSosPage == sosPage) {
            return;
        }
        isSosPage = sosPage;
        tvSosMessage.setBackgroundResource(isSosPage ? R.drawable.oval_white_click_background : R.drawable.oval_null);
        tvSosMessage.setTextColor(getResources().getColor(isSosPage ? R.color.black : R.color.colorPrimary));
        recyclerViewSos.setVisibility(isSosPage ? View.VISIBLE : View.GONE);
        tvFriendRequestMessage.setBackgroundResource(!isSosPage ? R.drawable.oval_white_click_background : R.drawable.oval_null);
        tvFriendRequestMessage.setTextColor(getResources().getColor(!isSosPage ? R.color.black : R.color.colorPrimary));
        recyclerViewFriendRequest.setVisibility(isSosPage ? View.GONE : View.VISIBLE);
        tvNotSosDataHint.setVisibility(View.GONE);
        tvNotFriendRequestDataHint.setVisibility(View.GONE);
        if (isSosPage) {
            tvNotSosDataHint.setVisibility(sosMessageAdapter.getDatas() == null ||
                    sosMessageAdapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            requestSosList();
        } else {
            tvNotFriendRequestDataHint.setVisibility(friendRequestMessageAdapter.getDatas() == null ||
                    friendRequestMessageAdapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sends the request for page pageIndex without checking the network itself; the reply arrives
     * in requestListEvent.
     */
    private void requestGetAddFriendList() {
        tvNotFriendRequestDataHint.setVisibility(View.GONE);
        showProgress();
        FriendInterface.messageRequestGetAddFriendList(new FriendListDto().setPageIndex(pageIndex));
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // While offline the page number is left unchanged and only the loading indicator is
        // closed.
        if (isNetWorkAvailable()) {
            LOAD_TYPE = LOADMORE;
            // Example: after page 0 has been shown, this asks for page 1, and the reply is
            // appended to addFriendList.
            pageIndex += 1;
            requestGetAddFriendList();
        } else {
            swipeToLoadLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * Starts again from page 0 in refresh mode; while offline it only ends the pull.
     */
    private void refreshData() {
        if (isNetWorkAvailable()) {
            LOAD_TYPE = REFRESH;
            pageIndex = 0;
            requestGetAddFriendList();
        } else {
            swipeToLoadLayout.finishRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestListEvent(MessageGetRequestAddFriendListEvent messageGetAddFriendListEvent) {
        hideProgress();
        // Both indicators are closed whichever kind of request this reply answers.
        swipeToLoadLayout.finishRefresh();
        swipeToLoadLayout.finishLoadMore();
        List<JPushBean> jPushBeanList = messageGetAddFriendListEvent.getjPushBeanList();
        // On failure a load-more's page step is undone: pageIndex 2 goes back to 1, so the next
        // load-more asks for page 2 again. A refresh keeps 0.
        if (jPushBeanList == null) {
            T.showShort(context, "请求失败，请重试");
            if (pageIndex != 0) {
                pageIndex -= 1;
            }
            return;
        }
        if (LOAD_TYPE == REFRESH) {
            addFriendList.clear();
        }
        // Load-more stays enabled only while pages remain. With totalPage 3, pageIndex 1 keeps it
        // on (1 < 2) and pageIndex 2 turns it off; a totalPage of 0 gives -1, so page 0 disables
        // it.
        swipeToLoadLayout.setEnableLoadMore(!(pageIndex >= messageGetAddFriendListEvent.getTotalPage() - 1));
        addFriendList.addAll(jPushBeanList);
        friendRequestMessageAdapter.setDatas(addFriendList);
        // The empty hint appears only when the first page itself is empty and the follow-request
        // tab is showing; an empty later page leaves the loaded rows as they are.
        if (jPushBeanList.size() == 0 && pageIndex == 0 && !isSosPage) {
            tvNotFriendRequestDataHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequest(final JPushBean jPushBean) {
        // The dialog cannot be cancelled without a choice and closes on either button. The chosen
        // answer is sent with the request's id, and the outcome returns through
        // requestFriendResult.
        new HintDialog(context, "请求添加关注",
                jPushBean.getUserName() + "正在请求关注你", "同意被关注后，对方能看到你的定位和轨迹信息", "同意", "不同意")
                .setCancelables(false)
                .setClickDismiss(true)
                .setListener(new HintDialog.HintDialogListener() {
                    @Override
                    public void onComfirm(HintDialog hintDialog) {//同意
                        ProcessRequestFriendDto processRequestFriendDto = new ProcessRequestFriendDto()
                                .setRequestId(jPushBean.getId())
                                .setAccept(true);
                        FriendInterface.processRequestMessage(processRequestFriendDto);
                    }

                    @Override
                    public void onCancel(HintDialog hintDialog) {//拒绝
                        ProcessRequestFriendDto processRequestFriendDto = new ProcessRequestFriendDto()
                                .setRequestId(jPushBean.getId())
                                .setAccept(false);
                        FriendInterface.processRequestMessage(processRequestFriendDto);
                    }

                    @Override
                    public void onClear(HintDialog hintDialog) {
                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriendResult(ApiRequestFriendResponse apiRequestFriendResponse) {
        // Code 0 means the answer was processed, so the list is reloaded from page 0 to reflect
        // it; any other code shows the server's message.
        if (apiRequestFriendResponse.getCode() == 0) {
            refreshData();
        } else {
            T.showShort(context, apiRequestFriendResponse.getMessage());
        }
    }

    /**
     * Also shows a toast when offline, so callers do not need to report it themselves.
     */
    private boolean isNetWorkAvailable() {
        boolean netWorkAvailable = NetUtil.isNetWorkAvailable(context);
        if (!netWorkAvailable) {
            T.showShort(context, "请连接网络");
        }
        return netWorkAvailable;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvSosMessage:
                switchPage(true);
                break;
            case R.id.tvFriendRequestMessage:
                switchPage(false);
                break;
        }
    }

    public void initView(View v) {
        tvFriendRequestMessage = v.findViewById(R.id.tvFriendRequestMessage);
        swipeToLoadLayout = v.findViewById(R.id.swipeToLoadLayout);
        recyclerViewFriendRequest = v.findViewById(R.id.recyclerFriendRequest);
        tvNotFriendRequestDataHint = v.findViewById(R.id.tvNotFriendRequestDataHint);
        tvFriendRequestMessage.setOnClickListener(this);
        tvSosMessage = v.findViewById(R.id.tvSosMessage);
        recyclerViewSos = v.findViewById(R.id.recyclerViewSos);
        tvNotSosDataHint = v.findViewById(R.id.tvNotSosDataHint);
        tvSosMessage.setOnClickListener(this);
    }

    /**
     * Both adapters and layout managers are created once per view. The fragment itself receives
     * the item callbacks and the refresh layout's pull and load-more gestures.
     */
    private void initRecyclerView() {
        //bind adapter to recylerview
        friendRequestMessageAdapter = new FriendRequestMessageAdapter(context, this);
        recyclerViewFriendRequest.setAdapter(friendRequestMessageAdapter);
        recyclerViewFriendRequest.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        sosMessageAdapter = new SosMessageAdapter(context, this);
        recyclerViewSos.setAdapter(sosMessageAdapter);
        recyclerViewSos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        //监听swipe
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
