/*
 * Lists pending friend requests by sender name with a "处理" word. A click anywhere on the row
 * passes the whole JPushBean, id included, to the listener.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elnorex.phonelocation.bean.JPushBean;

/**
 * Friend requests waiting for my answer; a row click answers it.
 */
public class FriendRequestMessageAdapter extends RowAdapter<JPushBean> {
    private final MessageAdapterListener listener;

    public interface MessageAdapterListener {
        void onRequest(JPushBean bean);
    }

    public FriendRequestMessageAdapter(Context context, MessageAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        JPushBean bean = datas.get(position);
        // The action word is only for display: only the row gets a click listener, and that
        // listener answers the request.
        holder.bind(bean.getUserName() + " 请求关注你", "处理", false);
        holder.itemView.setOnClickListener(v -> listener.onRequest(bean));
    }
}
