/*
 * Binds one checkable row per friend and leaves the toggling to the listener, which gets the row's
 * position and its check state from before the click.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elnorex.phonelocation.net.net.common.vo.UserVO;

/**
 * Friends to pick as emergency contacts; a row click reports the row's current (old) check state.
 */
public class AddEmergencyContactDialogAdapter extends RowAdapter<UserVO> {
    private final EmergencyContactListener listener;

    public interface EmergencyContactListener {
        void onCheck(int position, boolean check);
    }

    public AddEmergencyContactDialogAdapter(Context context, EmergencyContactListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        UserVO user = datas.get(position);
        holder.bind(user.getUserName(), null, true);
        holder.cbCheck.setChecked(user.isCheck());
        // The box is not clickable, so a tap on it reaches the row's listener, and the box only
        // mirrors user.isCheck.
        holder.cbCheck.setClickable(false);
        // getAdapterPosition is read at click time, so the position stays current even if rows
        // have moved since binding.
        holder.itemView.setOnClickListener(v -> listener.onCheck(holder.getAdapterPosition(), user.isCheck()));
    }
}
