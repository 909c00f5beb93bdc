/*
 * Empty view model for the add-mark screen; all behaviour comes from MyBaseViewModel typed with
 * ApiService.
 */
package com.pritetia.location.ui.addmark;

import android.app.Application;

import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ApiService;

public class AddMarkViewModel extends MyBaseViewModel<ApiService>{
    public AddMarkViewModel(Application application) {
        super(application);
    }
}
