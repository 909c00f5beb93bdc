package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.bean.JPushBean;

import java.util.List;

/**
 * A page of friend requests; each screen's event subclasses it, so EventBus hands a page only to
 * the screen that asked for it (nothing subscribes to this base).
 */
public abstract class RequestPageEvent {
    private List<JPushBean> jPushBeanList;
    private int totalPage;

    public List<JPushBean> getjPushBeanList() {
        return jPushBeanList;
    }

    public void setjPushBeanList(List<JPushBean> jPushBeanList) {
        this.jPushBeanList = jPushBeanList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
