/* Stand-in for the Umeng analytics SDK (see UMConfigure): keeps the page collection mode. */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO }

    private static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
