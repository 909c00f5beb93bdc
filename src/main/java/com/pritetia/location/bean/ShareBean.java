package com.pritetia.location.bean;

/** The app's share page as fenxiang.aspx answers it. */
public class ShareBean {
    private String url;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
