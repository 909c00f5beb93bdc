/*
 * Parsed plan-list answer with a result code and a nested data block holding the plan list, the
 * recent-purchase list and the buyer count, which arrives as a string rather than a number.
 */
package com.pritetia.location.bean.vip;

import java.util.List;

/** huiyuan.aspx: the VIP plans, the recent purchases and how many have bought. */
public class VipListBean {
    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TcListBean> tcList;
        private List<LogListBean> logList;
        private String num;

        public List<TcListBean> getTcList() {
            return tcList;
        }

        public List<LogListBean> getLogList() {
            return logList;
        }

        public String getNum() {
            return num;
        }
    }
}
