/*
 * Fetches a location track for the given query off the UI thread and hands it to subscribers
 * through the EventBus instead of returning it.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 历史轨迹
 */
public class HistoryInterface {

    /**
     * Posts the day's track as an ArrayList, empty on failure.
     */
    public static void history(QueryLocationHistoryDto dto) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<List<LocationHistory>> response = HttpUtils.getInstance().getService(CommonApiService.class).history(dto);
            // Code 900 posts a TokenEvent first, and the list is still posted afterwards.
            if (900 == response.getCode()) {
                EventBus.getDefault().post(new TokenEvent());
            }
            ArrayList<LocationHistory> list = new ArrayList<>();
            if (response.success() && response.getData() != null) {
                list.addAll(response.getData());
            }
            // The posted object is the ArrayList itself, not a wrapper event, so subscribers match
            // on ArrayList; the post comes from the worker thread.
            EventBus.getDefault().post(list);
        });
    }
}
