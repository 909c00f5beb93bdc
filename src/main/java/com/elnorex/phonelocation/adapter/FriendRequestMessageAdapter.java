package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elnorex.phonelocation.bean.JPushBean;

import java.util.List;

/**
 * Friend requests waiting for my answer; a row click answers it.
 */
public class FriendRequestMessageAdapter extends RecyclerView.Adapter<RowHolder> {
    private final MessageAdapterListener listener;
    private List<JPushBean> datas;

    public interface MessageAdapterListener {
        void onRequest(JPushBean bean);
    }

    public FriendRequestMessageAdapter(Context context, MessageAdapterListener listener) {
        this.listener = listener;
    }

    public void setDatas(List<JPushBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<JPushBean> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        JPushBean bean = datas.get(position);
        holder.bind(bean.getUserName() + " 请求关注你", "处理", false);
        holder.itemView.setOnClickListener(v -> listener.onRequest(bean));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
