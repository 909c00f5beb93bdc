/*
 * Holds the settings screen's bound state; cacheSize starts at "0 M" and
 * SettingActivity.refreshCacheSize overwrites it.
 */
package com.pritetia.location.ui.setting;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ApiService;

public class SettingViewViewModel extends MyBaseViewModel<ApiService> {
    public ObservableField<String> cacheSize;

    public SettingViewViewModel(Application application) {
        super(application);
        cacheSize = new ObservableField<>("0 M");
    }


}
