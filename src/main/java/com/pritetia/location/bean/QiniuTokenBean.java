package com.pritetia.location.bean;

/** A Qiniu upload token for one file. */
public class QiniuTokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
