/*
 * Stand-in for the Baidu search SDK (not served; a short-link service): builds the share link of a
 * location itself (a map marker URL with the point, name and snippet) and answers on the main thread.
 */
package com.baidu.mapapi.search.share;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class ShareUrlSearch {
    private OnGetShareUrlResultListener listener;

    public static ShareUrlSearch newInstance() {
        return new ShareUrlSearch();
    }

    public void setOnGetShareUrlResultListener(OnGetShareUrlResultListener listener) {
        this.listener = listener;
    }

    public boolean requestLocationShareUrl(LocationShareURLOption option) {
        String url = Uri.parse("https://api.map.baidu.com/marker").buildUpon()
                .appendQueryParameter("location", option.location.latitude + "," + option.location.longitude)
                .appendQueryParameter("title", option.name).appendQueryParameter("content", option.snippet)
                .appendQueryParameter("output", "html").build().toString();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetLocationShareUrlResult(new ShareUrlResult(url));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
