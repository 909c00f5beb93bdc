/*
 * Stand-in for the Umeng analytics SDK (an analytics service: the served one reports to Umeng's
 * servers at fixed addresses, which no run here may reach): keeps whether it was pre-initialised
 * and initialised, and with which key and channel.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;
    private static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
        initialized = true;
    }

    public static boolean getInitStatus() {
        return initialized;
    }
}
