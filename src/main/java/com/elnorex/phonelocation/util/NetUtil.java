/*
 * Reads connectivity from system services, each step null-safe, returning false or an empty string
 * when a manager or network is missing.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network state.
 */
public class NetUtil {

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is only connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * The SSID of the connected Wi-Fi without quotes, or "" when none.
     */
    public static String getConnectWifiSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // Android wraps the SSID in quotes; stripping them turns "Home" into Home.
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        // The system reports <unknown ssid> when it hides the name from the app, for example
        // without location permission; that case maps to "" like no Wi-Fi.
        return "<unknown ssid>".equals(ssid) ? "" : ssid;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G" or "" when offline.
     */
    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Wi-Fi is decided before the mobile subtype is looked at.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Only GPRS, EDGE and CDMA count as 2G, LTE is 4G and NR is 5G; every other subtype,
        // including an unknown one, reports 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }
}
