/*
 * Sets the push alias to the cached user name, then installs one message receiver that switches on
 * the push type. Each known type raises a local notification with its own id, and two of the types
 * also post an EventBus event for subscribers. Any other type is ignored.
 */
package com.elnorex.phonelocation;

import android.content.Context;

import com.elnorex.phonelocation.bean.eventbus.PushRequestSosListEvent;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.jutil.NoticeManager;
import com.gta.utils.thirdParty.jPush.JpushManager;

import de.greenrobot.event.EventBus;

/**
 * Tags this device with the logged-in user and turns pushes into notifications and events: "friend_request", "friend_accept" and "sos".
 */
public class PhoneLocationJpushManager {

    public static void registerJpushManager(Context context) {
        // Reads the cached login data, so the alias belongs to a user only after a login has
        // stored that data.
        JpushManager.getInstance().setAlias(CacheUtils.getLoginData().getUserName());
        // The type string is matched exactly; a type not listed falls through the switch and does
        // nothing.
        JpushManager.getInstance().setMessageReceiver((ctx, type, content) -> {
            switch (type) {
                case "friend_request":
                    NoticeManager.getInstance().notify(ctx, 1, "好友请求", content);
                    break;
                case "friend_accept":
                    NoticeManager.getInstance().notify(ctx, 2, "好友请求已同意", content);
                    EventBus.getDefault().post(new RequestFriendEvent());
                    break;
                case "sos":
                    NoticeManager.getInstance().notify(ctx, 3, "紧急求救", content);
                    EventBus.getDefault().post(new PushRequestSosListEvent());
                    break;
            }
        });
    }
}
