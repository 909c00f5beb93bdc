package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Zero-based page of a list.
 */
public class FriendListDto {
    private int pageIndex;

    public FriendListDto setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }
}
