/*
 * Inflates fragment_phone_discover and nothing more: there are no listeners or data, so the tab
 * shows only what that layout holds.
 */
package com.elnorex.phonelocation.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnorex.phonelocation.R;

/**
 * 发现: the tab's page with its title.
 */
public class DiscoverFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_discover, container, false);
    }
}
