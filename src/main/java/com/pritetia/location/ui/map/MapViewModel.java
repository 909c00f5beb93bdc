/*
 * ViewModel for the map screen; it only passes the application to MyBaseViewModel and adds no
 * state of its own.
 */
package com.pritetia.location.ui.map;

import android.app.Application;

import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ApiService;

public class MapViewModel extends MyBaseViewModel<ApiService> {
    public MapViewModel(Application application) {
        super(application);
    }
}
