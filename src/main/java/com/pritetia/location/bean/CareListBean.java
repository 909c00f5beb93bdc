/*
 * Holds the parsed answer listing cared people; only data has a getter, and each entry gives an
 * id, a name and a phone.
 */
package com.pritetia.location.bean;

import java.util.List;

/** The cared people as getHy.aspx answers them. */
public class CareListBean {
    private int result;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String hyId;
        private String hyName;
        private String phone;

        public String getHyId() {
            return hyId;
        }

        public String getHyName() {
            return hyName;
        }

        public String getPhone() {
            return phone;
        }
    }
}
