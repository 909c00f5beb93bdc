/* Stand-in for the Baidu search SDK (not served): a share link. */
package com.baidu.mapapi.search.share;

public final class ShareUrlResult {
    private final String url;

    ShareUrlResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
