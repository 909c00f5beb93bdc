package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends to pick as emergency contacts; a row click reports the row's current (old) check state.
 */
public class AddEmergencyContactDialogAdapter extends RecyclerView.Adapter<RowHolder> {
    private final EmergencyContactListener listener;
    private List<UserVO> datas = new ArrayList<>();

    public interface EmergencyContactListener {
        void onCheck(int position, boolean check);
    }

    public AddEmergencyContactDialogAdapter(Context context, EmergencyContactListener listener) {
        this.listener = listener;
    }

    public void setDatas(List<UserVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<UserVO> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        UserVO user = datas.get(position);
        holder.bind(user.getUserName(), null, true);
        holder.cbCheck.setChecked(user.isCheck());
        holder.cbCheck.setClickable(false);
        holder.itemView.setOnClickListener(v -> listener.onCheck(holder.getAdapterPosition(), user.isCheck()));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
