package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Zero-based page of the SOS messages sent to me.
 */
public class ReceivedSosListDto {
    private int pageIndex;

    public ReceivedSosListDto setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }
}
