/*
 * Two fire-and-forget uploads of location data. Each runs its request in runNetworkIO and drops
 * the reply, so callers learn nothing of success, failure or code 900.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;

/**
 * 位置上报；结果不需要
 */
public class LocationInterface {

    /**
     * Sends dto to updateLocationTime and posts no event.
     */
    public static void updaeLocationTime(LastLocationDto dto) {
        AppExecutors.runNetworkIO(() -> HttpUtils.getInstance().getService(CommonApiService.class).updateLocationTime(dto));
    }

    public static void addLocation(AddLocationDto dto) {
        AppExecutors.runNetworkIO(() -> HttpUtils.getInstance().getService(CommonApiService.class).addLocation(dto));
    }
}
