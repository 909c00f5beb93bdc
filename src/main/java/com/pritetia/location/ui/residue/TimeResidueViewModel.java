/*
 * Empty view model for the year-remaining screen; all of its behaviour comes from the base class.
 */
package com.pritetia.location.ui.residue;

import android.app.Application;

import androidx.annotation.NonNull;

import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ApiService;

public class TimeResidueViewModel extends MyBaseViewModel<ApiService> {

    public TimeResidueViewModel(@NonNull Application application) {
        super(application);
    }

}
