/*
 * Rows read "<name> 发出了求救 <address>" with a "查看" word. A row click hands the whole SosInfoVO to
 * the listener, which decides how to show where the sender was.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elnorex.phonelocation.net.net.common.vo.SosInfoVO;

/**
 * SOS messages from friends; a row click shows where the sender was.
 */
public class SosMessageAdapter extends RowAdapter<SosInfoVO> {
    private final SosMessageAdapterListener listener;

    public interface SosMessageAdapterListener {
        void onSosMessageClick(SosInfoVO info);
    }

    public SosMessageAdapter(Context context, SosMessageAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        SosInfoVO info = datas.get(position);
        // Through string concatenation, a null address shows as the text "null".
        holder.bind(info.getUserName() + " 发出了求救 " + info.getAddress(), "查看", false);
        holder.itemView.setOnClickListener(v -> listener.onSosMessageClick(info));
    }
}
