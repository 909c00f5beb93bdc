/*
 * Empty view model for the care list screen; all behaviour comes from MyBaseViewModel typed with
 * ApiService.
 */
package com.pritetia.location.ui.care;

import android.app.Application;

import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ApiService;

public class CareViewModel extends MyBaseViewModel<ApiService>{
    public CareViewModel(Application application) {
        super(application);
    }
}
