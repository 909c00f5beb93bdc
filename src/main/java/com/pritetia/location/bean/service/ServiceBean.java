/*
 * Parsed question-list answer; only the list of entries has a getter.
 */
package com.pritetia.location.bean.service;

import java.util.List;

/** getCjwt.aspx: the frequently asked questions. */
public class ServiceBean {
    private int result;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }
}
