package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.common.vo.SosInfoVO;

import java.util.List;

/**
 * A page of the SOS messages sent to me; the list is null on failure.
 */
public class SosListEvent {
    private List<SosInfoVO> sosList;
    private int totalPage;

    public List<SosInfoVO> getSosList() {
        return sosList;
    }

    public void setSosList(List<SosInfoVO> sosList) {
        this.sosList = sosList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
