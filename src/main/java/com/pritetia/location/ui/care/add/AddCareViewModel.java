/*
 * Holds the phone number as an observable field, which AddCareActivity reads when checking and
 * adding a contact.
 */
package com.pritetia.location.ui.care.add;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ApiService;

public class AddCareViewModel extends MyBaseViewModel<ApiService> {
    public ObservableField<String> phone = new ObservableField<>();

    public AddCareViewModel(Application application) {
        super(application);
    }
}
