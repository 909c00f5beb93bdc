/*
 * An empty view model for FirstActivity; it only passes the Application to its base.
 */
package com.pritetia.location.ui.first;

import android.app.Application;

import com.pritetia.location.base.MyBaseViewModel;

public class FirstViewModel extends MyBaseViewModel {
    public FirstViewModel(Application application) {
        super(application);
    }
}
