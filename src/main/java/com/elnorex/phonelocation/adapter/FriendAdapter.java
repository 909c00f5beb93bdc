/*
 * Shows each friend as a display name plus the number, where the display name is the remark when
 * one is set. Both the row and its delete word hand the listener the number and that display name.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.ArrayList;
import java.util.List;

/**
 * My friends: a row click asks for the friend's location, the "删除" word removes the friend.
 */
public class FriendAdapter extends RowAdapter<UserVO> {
    /**
     * Set it with setOnRequestLocationListener before any row is clicked; the click handlers call
     * it directly.
     */
    private OnRequestLocationListener listener;

    public interface OnRequestLocationListener {
        void onItem(String phoneNumber, String name);

        void onDelete(String phoneNumber, String name);
    }

    public FriendAdapter(Context context) {
        // Starts with an empty list rather than null.
        datas = new ArrayList<>();
    }

    public void setOnRequestLocationListener(OnRequestLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDatas(List<UserVO> datas) {
        // Keeps a copy, so later changes to the caller's list do not change the rows until
        // setDatas is called again.
        super.setDatas(new ArrayList<>(datas));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        UserVO user = datas.get(position);
        // For example, remark "Mom" with user name "alice" gives the row text "Mom  alice"; with
        // no remark it reads "alice  alice".
        String name = TextUtils.isEmpty(user.getRemark()) ? user.getUserName() : user.getRemark();
        holder.bind(name + "  " + user.getUserName(), "删除", false);
        holder.itemView.setOnClickListener(v -> listener.onItem(user.getUserName(), name));
        holder.tvAction.setOnClickListener(v -> listener.onDelete(user.getUserName(), name));
    }
}
