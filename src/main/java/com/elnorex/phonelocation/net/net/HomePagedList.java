package com.elnorex.phonelocation.net.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list for its own subscribers (not a PagedList); content is never null.
 */
public class HomePagedList<T> {
    private List<T> content = new ArrayList<>();
    private int totalPages;

    public List<T> getContent() {
        return content == null ? new ArrayList<>() : content;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
