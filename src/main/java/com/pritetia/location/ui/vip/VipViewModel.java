/*
 * View model for the VIP screen; it only passes the application up to MyBaseViewModel.
 */
package com.pritetia.location.ui.vip;

import android.app.Application;

import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ApiService;

public class VipViewModel extends MyBaseViewModel<ApiService> {
    public VipViewModel(Application application) {
        super(application);
    }
}
