package com.pritetia.location.bean;

/** A Qiniu upload token for one file. */
public class SevenNiuTokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
