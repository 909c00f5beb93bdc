/*
 * Carries no state of its own; it only passes the Application to MyBaseViewModel for the splash
 * screen.
 */
package com.pritetia.location.ui.splash;

import android.app.Application;

import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ApiService;

public class SplashViewModel extends MyBaseViewModel<ApiService> {
    public SplashViewModel(Application application) {
        super(application);
    }
}
