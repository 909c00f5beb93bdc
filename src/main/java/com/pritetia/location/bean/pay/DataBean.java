/*
 * Carries one payment order from the backend, with a single order string for one payment route and
 * several request fields for the other; toString prints every field, the full order string
 * included.
 */
package com.pritetia.location.bean.pay;

/** An order: parms is Alipay's order string; the others are WeChat's pay request fields. */
public class DataBean {
    private String parms;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;

    public String getParms() {
        return parms;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    @Override
    public String toString() {
        return "DataBean{parms=" + parms + ", appid=" + appid + ", partnerid=" + partnerid
                + ", prepayid=" + prepayid + ", noncestr=" + noncestr + "}";
    }
}
