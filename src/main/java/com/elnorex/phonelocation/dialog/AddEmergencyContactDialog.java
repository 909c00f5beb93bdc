/*
 * Bottom dialog that lists friends in a checkable list for picking emergency contacts, limited to
 * the slots left after sosList. The EmergencyContactActivity passed in is the load-more listener
 * and feeds pages back through setDatas or setAddAllDatas. A row tap goes through onCheck, which
 * refuses friends already in sosList by user name, flips the row's flag and pushes the whole list
 * to the adapter again. The add button collects the checked rows and passes them on only when the
 * count is between one and the remaining slots.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.EmergencyContactActivity;
import com.elnorex.phonelocation.adapter.AddEmergencyContactDialogAdapter;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.ScreenUtils;
import com.elnorex.phonelocation.util.T;

import java.util.ArrayList;
import java.util.List;

public class AddEmergencyContactDialog extends Dialog implements View.OnClickListener, AddEmergencyContactDialogAdapter.EmergencyContactListener {

    private RecyclerView recycler;

    private AddListener addListener;
    private Context context;
    private List<UserVO> friendList;

    public AddEmergencyContactDialog setListener(AddListener addListener) {
        this.addListener = addListener;
        return this;
    }

    private AddEmergencyContactDialogAdapter addEmergencyContactDialogAdapter;
    private SmartRefreshLayout swipeToLoadLayout;
    private boolean isLoadMore;
    private EmergencyContactActivity emergencyContactActivity;

    public AddEmergencyContactDialog(@NonNull Context context, EmergencyContactActivity emergencyContactActivity,
                                     List<UserVO> friendLis, boolean isLoadMore, List<UserVO> sosList) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.emergencyContactActivity = emergencyContactActivity;
        this.friendList = friendLis;
        this.isLoadMore = isLoadMore;
        this.sosList = sosList;
        // at most 3 emergency contacts; this is how many can still be added
        remainingContactSlots = 3 - sosList.size();
        init();
    }

    /**
     * Replaces the list and applies the isLoadMore flag given at construction again;
     * finishLoadMore ends any spinner started by a load-more swipe.
     */
    public void setDatas(List<UserVO> datas) {
        this.friendList = datas;
        addEmergencyContactDialogAdapter.setDatas(this.friendList);
        swipeToLoadLayout.setEnableLoadMore(isLoadMore);
        swipeToLoadLayout.finishLoadMore();
    }

    /**
     * Appends a further page to the current list in place, then sends the whole list to the
     * adapter again.
     */
    public void setAddAllDatas(List<UserVO> datas) {
        this.friendList.addAll(datas);
        addEmergencyContactDialogAdapter.setDatas(friendList);
        swipeToLoadLayout.setEnableLoadMore(isLoadMore);
        swipeToLoadLayout.finishLoadMore();
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_add_emergency_contact);
        WindowManager.LayoutParams lp = null;
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            lp = window.getAttributes();
        }
        if (lp != null) {
            lp.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(20);
            // Height is the screen height minus 150 dp, so the list takes most of the screen and
            // scrolls inside it.
            lp.height = ScreenUtils.getScreenHeight(context) - DensityUtil.dp2px(150);
            window.setAttributes(lp);
        }
        recycler = findViewById(R.id.recycler);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        addEmergencyContactDialogAdapter = new AddEmergencyContactDialogAdapter(context, this);
        recycler.setAdapter(addEmergencyContactDialogAdapter);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is off; only load-more at the bottom of the list is used.
        swipeToLoadLayout.setEnableRefresh(false);
        swipeToLoadLayout.setOnLoadMoreListener(emergencyContactActivity);
        // This first render has to come after the adapter and swipeToLoadLayout are set up, since
        // setDatas uses both.
        setDatas(friendList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.tv_add:
                List<UserVO> list = getCheck();
                // For example, with two existing contacts one slot remains, so picking two friends
                // is rejected while picking one passes.
                if (list.size() == 0) {
                    T.showShort(context, "请选择关注的人");
                } else if (list.size() > remainingContactSlots) {
                    T.showShort(context, "紧急联系人不能超过3人，已有" + sosList.size() + "人");
                } else {
                    addListener.onContactsChosen(list);
                }
                break;
        }
    }

    /**
     * Returns the rows whose check flag is set, in list order, and an empty list when none are.
     */
    private List<UserVO> getCheck() {
        List<UserVO> checkList = new ArrayList<>();
        List<UserVO> emergencyContactList = addEmergencyContactDialogAdapter.getDatas();
        for (UserVO emergencyContactVO : emergencyContactList) {
            if (emergencyContactVO.isCheck()) {
                checkList.add(emergencyContactVO);
            }
        }
        return checkList;
    }

    /**
     * Matches by user name, not by object identity, so a separate UserVO instance with the same
     * name still counts as a contact.
     */
    private boolean isEmergencyContact(UserVO friendVO) {
        for (UserVO emergencyContactVO : sosList) {
            if (emergencyContactVO.getUserName().equals(friendVO.getUserName())) {
                return true;
            }
        }
        return false;
    }

    private List<UserVO> sosList;
    private int remainingContactSlots;

    @Override
    public void onCheck(int position, boolean check) {
        // position indexes friendList, so it has to line up with the adapter's row order.
        UserVO friendVO = friendList.get(position);
        if (isEmergencyContact(friendVO)) {
            T.showShort(context, "该好友已是紧急联系人");
            return;
        }
        // Stores the opposite of the check value passed in, then redraws the full list so the row
        // shows its new state.
        friendVO.setCheck(!check);
        setDatas(friendList);
    }

    public interface AddListener {
        void onContactsChosen(List<UserVO> datas);
    }

}
