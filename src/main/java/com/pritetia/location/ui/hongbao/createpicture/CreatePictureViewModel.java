/*
 * An empty view model for CreatePictureActivity, which keeps all of its upload state itself.
 */
package com.pritetia.location.ui.hongbao.createpicture;

import android.app.Application;

import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ApiService;

public class CreatePictureViewModel extends MyBaseViewModel<ApiService> {
    public CreatePictureViewModel(Application application) {
        super(application);
    }
}
