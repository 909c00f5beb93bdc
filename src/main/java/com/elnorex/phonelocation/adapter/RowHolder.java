/*
 * Inflates item_phone_row once per holder and keeps its three views. bind sets the text and shows
 * or hides the action word and the check box on every call, so a recycled row does not keep its
 * visibility from the last binding.
 */
package com.elnorex.phonelocation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnorex.phonelocation.R;

/**
 * One list row (item_phone_row): a text, an action word and a check box; an adapter shows the parts it uses.
 */
class RowHolder extends RecyclerView.ViewHolder {
    final TextView tvName;
    final TextView tvAction;
    final CheckBox cbCheck;

    RowHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_row, parent, false));
        tvName = itemView.findViewById(R.id.tvRowName);
        tvAction = itemView.findViewById(R.id.tvRowAction);
        cbCheck = itemView.findViewById(R.id.cbRowCheck);
    }

    void bind(String name, String action, boolean showCheck) {
        tvName.setText(name);
        tvAction.setText(action);
        // A null action hides the word: AddEmergencyContactDialogAdapter passes null, and the
        // other adapters pass text.
        tvAction.setVisibility(action == null ? View.GONE : View.VISIBLE);
        // The checked state is not set here; AddEmergencyContactDialogAdapter, the adapter that
        // shows the box, sets it.
        cbCheck.setVisibility(showCheck ? View.VISIBLE : View.GONE);
    }
}
