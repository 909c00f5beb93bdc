package com.elnorex.phonelocation.net.net.common.dto;

/**
 * Feedback text for the server.
 */
public class FeedbackDto {
    private String content;

    public FeedbackDto(String content) {
        this.content = content;
    }
}
