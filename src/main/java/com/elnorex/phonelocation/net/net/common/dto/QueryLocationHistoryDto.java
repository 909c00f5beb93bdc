/*
 * Shared by history and lastLocation; day and otherUserName stay null until set, and Gson leaves
 * null fields out of the JSON.
 */
package com.elnorex.phonelocation.net.net.common.dto;

/**
 * A friend's track of one day.
 */
public class QueryLocationHistoryDto {
    private String day;
    private String otherUserName;

    public QueryLocationHistoryDto setDay(String day) {
        this.day = day;
        return this;
    }

    public QueryLocationHistoryDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }
}
