/*
 * Empty view model for the customer service screen that adds nothing to its base class.
 */
package com.pritetia.location.ui.service;

import android.app.Application;

import androidx.annotation.NonNull;

import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ApiService;

public class ServiceViewModel extends MyBaseViewModel<ApiService> {

    public ServiceViewModel(@NonNull Application application) {
        super(application);
    }

}
