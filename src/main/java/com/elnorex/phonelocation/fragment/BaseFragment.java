/*
 * Keeps the attached context for subclasses, which use it for the progress dialog, the alert and
 * their own calls. At most one progress dialog is held, and it is dismissed when the view goes
 * away.
 */
package com.elnorex.phonelocation.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment with the host's context, a progress dialog and a two-button alert.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Any open dialog is dismissed first, so repeated calls replace it instead of stacking dialogs
     * that hideProgress could no longer reach.
     */
    public void showProgress() {
        hideProgress();
        // The dialog is indeterminate and cancelable, so the user can close it with back; a later
        // hideProgress still clears the field.
        progressDialog = ProgressDialog.show(context, "", "加载中...", true, true);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that a second hideProgress does nothing.
            progressDialog = null;
        }
    }

    public void showAlertDialog(String title, String msg, DialogInterface.OnClickListener positive,
                                DialogInterface.OnClickListener negative) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", positive).setNegativeButton("取消", negative).show();
    }

    /**
     * Empty so that subclasses can call super.onClick.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down, so no dialog outlives the fragment's view.
        hideProgress();
        super.onDestroyView();
    }
}
