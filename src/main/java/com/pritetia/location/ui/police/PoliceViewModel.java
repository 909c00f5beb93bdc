/*
 * Empty view model for the alarm screen that relies entirely on its base class; the activity makes
 * its requests directly.
 */
package com.pritetia.location.ui.police;

import android.app.Application;

import androidx.annotation.NonNull;

import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ApiService;

public class PoliceViewModel extends MyBaseViewModel<ApiService> {

    public PoliceViewModel(@NonNull Application application) {
        super(application);
    }

}
