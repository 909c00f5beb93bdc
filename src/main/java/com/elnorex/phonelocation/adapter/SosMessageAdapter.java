package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elnorex.phonelocation.net.net.common.vo.SosInfoVO;

import java.util.List;

/**
 * SOS messages from friends; a row click shows where the sender was.
 */
public class SosMessageAdapter extends RecyclerView.Adapter<RowHolder> {
    private final SosMessageAdapterListener listener;
    private List<SosInfoVO> datas;

    public interface SosMessageAdapterListener {
        void onSosMessageClick(SosInfoVO info);
    }

    public SosMessageAdapter(Context context, SosMessageAdapterListener listener) {
        this.listener = listener;
    }

    public void setDatas(List<SosInfoVO> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<SosInfoVO> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        SosInfoVO info = datas.get(position);
        holder.bind(info.getUserName() + " 发出了求救 " + info.getAddress(), "查看", false);
        holder.itemView.setOnClickListener(v -> listener.onSosMessageClick(info));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
