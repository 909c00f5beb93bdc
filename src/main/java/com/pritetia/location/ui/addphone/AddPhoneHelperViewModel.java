/*
 * Empty view model for the emergency-contact form; all behaviour comes from MyBaseViewModel typed
 * with ApiService.
 */
package com.pritetia.location.ui.addphone;

import android.app.Application;

import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ApiService;

public class AddPhoneHelperViewModel extends MyBaseViewModel<ApiService>{
    public AddPhoneHelperViewModel(Application application) {
        super(application);
    }
}
