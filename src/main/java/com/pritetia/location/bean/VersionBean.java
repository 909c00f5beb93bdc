package com.pritetia.location.bean;

/** The newest version as bb.aspx answers it, with its notes and download page. */
public class VersionBean {
    private String version;
    private String content;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
