package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.common.vo.SosInfoVO;

import java.util.List;

/**
 * A page of the SOS messages sent to me; the list is null on failure.
 */
public class SosListEvent {
    private List<SosInfoVO> jPushBeanList;
    private int totalPage;

    public List<SosInfoVO> getjPushBeanList() {
        return jPushBeanList;
    }

    public void setjPushBeanList(List<SosInfoVO> jPushBeanList) {
        this.jPushBeanList = jPushBeanList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
