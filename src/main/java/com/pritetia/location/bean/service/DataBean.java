/*
 * Plain holder of one question entry's title and content.
 */
package com.pritetia.location.bean.service;

/** One question and its answer. */
public class DataBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
