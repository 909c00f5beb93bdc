/*
 * Shows the user's emergency contacts and adds more from the friend list. loadContacts fills
 * sosList and a text view. If sosList has fewer than three entries, the add button resets
 * pageIndex and calls loadFriends. The first page of results creates an AddEmergencyContactDialog,
 * and later pages, requested through onLoadMore, are appended to it. When the dialog hands back
 * the chosen users, onContactsChosen sends their names, closes the dialog and reloads the list.
 * Each request runs in runNetworkIO and returns to the UI thread, and a reply code of 900 posts a
 * TokenEvent.
 */
package com.elnorex.phonelocation.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.dialog.AddEmergencyContactDialog;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.AttentionPagedList;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.EmergencyContactDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.T;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * My emergency contacts (at most 3, the SOS recipients); "add" picks more from my friends, page by page.
 */
public class EmergencyContactActivity extends BaseActivity implements OnLoadMoreListener, AddEmergencyContactDialog.AddListener {
    /**
     * Starts empty, so the size check and the name loop work before the first reply; it is
     * replaced only by a successful reply with non-null data.
     */
    private List<UserVO> sosList = new ArrayList<>();
    private AddEmergencyContactDialog dialog;
    /**
     * Page 0 is the first request; it is reset to 0 on each add click and raised by onLoadMore.
     */
    private int pageIndex;

    private CommonApiService service() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_emergency;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("紧急联系人");
        findViewById(R.id.btAddEmergency).setOnClickListener(this);
        loadContacts();
    }

    private void loadContacts() {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<List<UserVO>> response = service().emergencyContacts();
            tokenCheck(response.getCode());
            runOnUiThread(() -> {
                // On failure or null data the previous list stays, so the text view still shows
                // what was last loaded.
                if (response.success() && response.getData() != null) {
                    sosList = response.getData();
                }
                // Builds one name per line; trim removes the final newline, and an empty builder
                // shows the placeholder text instead.
                StringBuilder names = new StringBuilder();
                for (UserVO user : sosList) {
                    names.append(user.getUserName()).append('\n');
                }
                ((TextView) findViewById(R.id.tvEmergencyList)).setText(TextUtils.isEmpty(names) ? "暂无紧急联系人" : names.toString().trim());
            });
        });
    }

    /**
     * Shared by all three requests here; the TokenEvent is posted from the worker thread.
     */
    private void tokenCheck(int code) {
        if (900 == code) {
            EventBus.getDefault().post(new TokenEvent());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btAddEmergency) {
            return;
        }
        // Checks the list as it was last loaded; with 3 contacts the friend list is not fetched at
        // all.
        if (sosList.size() >= 3) {
            T.showShort(context, "紧急联系人不能超过3人");
            return;
        }
        pageIndex = 0;
        loadFriends();
    }

    private void loadFriends() {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<AttentionPagedList<UserVO>> response = service().attentionFriendList(new FriendListDto().setPageIndex(pageIndex));
            tokenCheck(response.getCode());
            runOnUiThread(() -> {
                if (!response.success()) {
                    T.showShort(context, response.getMessage());
                    // On failure an existing dialog still receives an empty list; before the first
                    // dialog is made, only the toast shows.
                    if (dialog != null) {
                        dialog.setAddAllDatas(new ArrayList<>());
                    }
                    return;
                }
                List<UserVO> page = response.getData().getContent();
                // pageIndex 0 means a fresh add click, so a new dialog is made and shown; any
                // other page is appended to the dialog from the first page.
                if (pageIndex == 0) {
                    // The dialog gets this activity as its load-more listener, plus sosList.
                    // totalPages > 1 tells it whether more pages exist: for example, 3 pages gives
                    // true and 1 page gives false.
                    dialog = new AddEmergencyContactDialog(context, this, page,
                            response.getData().getTotalPages() > 1, sosList).setListener(this);
                    dialog.show();
                } else {
                    dialog.setAddAllDatas(page);
                }
            });
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the next page; loadFriends appends the reply because pageIndex is then above 0.
        pageIndex++;
        loadFriends();
    }

    /**
     * Called by the dialog with the chosen users; only their user names are sent.
     */
    @Override
    public void onContactsChosen(List<UserVO> datas) {
        List<String> names = new ArrayList<>();
        for (UserVO user : datas) {
            names.add(user.getUserName());
        }
        AppExecutors.runNetworkIO(() -> {
            ApiResponse response = service().addEmergencyContacts(new EmergencyContactDto(names));
            tokenCheck(response.getCode());
            runOnUiThread(() -> {
                if (response.success()) {
                    // The dialog closes only on success, so after a failure the same choice can be
                    // sent again; loadContacts then refreshes sosList and the shown names.
                    dialog.dismiss();
                    loadContacts();
                } else {
                    T.showShort(context, response.getMessage());
                }
            });
        });
    }
}
