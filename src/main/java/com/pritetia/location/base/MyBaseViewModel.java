package com.pritetia.location.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/** The ViewModel of every location-half screen; M names the model the screen would use. */
public class MyBaseViewModel<M> extends AndroidViewModel {
    public MyBaseViewModel(Application application) {
        super(application);
    }
}
