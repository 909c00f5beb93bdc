package com.pritetia.location.bean.vip;

/** One recent purchase: the buyer's masked phone and the plan. */
public class LogListBean {
    private String phone;
    private String tcName;

    public String getPhone() {
        return phone;
    }

    public String getTcName() {
        return tcName;
    }
}
