/*
 * Builds the ApiService that view models use, from the ServiceManager's ApiEndpoint service
 * wrapped by ServiceWrapper and the shared LocalDataSource.
 */
package com.pritetia.location.app;

import unnamed.ApiService;
import unnamed.ApiEndpoint;
import unnamed.LocalDataSource;
import unnamed.ServiceManager;
import unnamed.ServiceWrapper;

public class RepositoryProvider {

    public static ApiService provideRepository() {

        return ApiService.create(ServiceWrapper.wrap(ServiceManager.getInstance()
                .getService(ApiEndpoint.class)), LocalDataSource.getInstance());
    }
}
