/*
 * Empty view model for the icon picker; all behaviour comes from MyBaseViewModel typed with
 * ApiService.
 */
package com.pritetia.location.ui.addmarkimg;

import android.app.Application;

import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ApiService;

public class AddMarkImgViewModel extends MyBaseViewModel<ApiService> {
    public AddMarkImgViewModel(Application application) {
        super(application);
    }
}
