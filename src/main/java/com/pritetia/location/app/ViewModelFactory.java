/*
 * Creates Login3ViewModel and MapViewModel instances that share one Application and one
 * ApiService, both held by a lazily built process-wide factory; create throws
 * IllegalArgumentException for any other class.
 */
package com.pritetia.location.app;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pritetia.location.ui.login3.Login3ViewModel;
import com.pritetia.location.ui.map.MapViewModel;

import unnamed.ApiService;

public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    @SuppressLint("StaticFieldLeak")
    private static volatile ViewModelFactory instance;

    private final Application application;
    private final ApiService repository;

    private ViewModelFactory(Application application, ApiService repository) {
        this.application = application;
        this.repository = repository;
    }

    /**
     * Double-checked locking on the volatile field builds the factory once. The application passed
     * on later calls is ignored, so the first caller's one is kept.
     */
    public static ViewModelFactory getInstance(Application application) {
        if (instance == null) {
            synchronized (ViewModelFactory.class) {
                if (instance == null) {
                    instance = new ViewModelFactory(application, RepositoryProvider.provideRepository());
                }
            }
        }
        return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Any supertype of Login3ViewModel that is requested also matches here and gets a
        // Login3ViewModel, because this check runs first.
        if (modelClass.isAssignableFrom(Login3ViewModel.class)) {
            return (T) new Login3ViewModel(application, repository);
        } else if (modelClass.isAssignableFrom(MapViewModel.class)) {
            return (T) new MapViewModel(application, repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
