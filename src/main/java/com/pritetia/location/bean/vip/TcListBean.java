package com.pritetia.location.bean.vip;

/** One VIP plan: its id, name and price. */
public class TcListBean {
    private String tcId;
    private String tcName;
    private String xianjia;

    public String getTcId() {
        return tcId;
    }

    public String getTcName() {
        return tcName;
    }

    public String getXianjia() {
        return xianjia;
    }
}
