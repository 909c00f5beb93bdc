package com.elnorex.phonelocation.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Rows of item_phone_row over a list that the screen sets and reads back; each adapter binds its own.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowHolder> {
    List<T> datas;

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(parent);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
