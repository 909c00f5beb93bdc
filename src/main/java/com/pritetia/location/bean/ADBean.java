package com.pritetia.location.bean;

/** The splash-ad config (ggZt.aspx): kpZt switches the splash ad ("1" on), cpZt the interstitial. */
public class ADBean {
    private int result;
    private String msg;
    private String kpZt;
    private String cpZt;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getKpZt() {
        return kpZt;
    }

    public String getCpZt() {
        return cpZt;
    }
}
