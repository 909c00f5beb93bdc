/*
 * Parsed account answer with a result code and a nested data block of phone, VIP date and VIP
 * state, all read as strings.
 */
package com.pritetia.location.bean;

/** The user's account as personal.aspx answers it; vipZt "2" means a permanent member. */
public class UserInfoBean {
    private int result;
    private String msg;
    /**
     * Starts as an empty DataBean rather than null, so a freshly built object answers getData with
     * one whose fields are null.
     */
    private DataBean data = new DataBean();

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String phone;
        private String vipDate;
        private String vipZt;

        public String getPhone() {
            return phone;
        }

        public String getVipDate() {
            return vipDate;
        }

        public String getVipZt() {
            return vipZt;
        }
    }
}
