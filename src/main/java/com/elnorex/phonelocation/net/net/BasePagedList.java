package com.elnorex.phonelocation.net.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list; content is never null. PagedList, AttentionPagedList and HomePagedList extend
 * it side by side, so EventBus hands each only to its own subscribers.
 */
public class BasePagedList<T> {
    private List<T> content = new ArrayList<>();
    private int totalPages;

    public List<T> getContent() {
        return content == null ? new ArrayList<>() : content;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
