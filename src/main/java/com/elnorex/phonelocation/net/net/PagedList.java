package com.elnorex.phonelocation.net.net;

/**
 * A page of a list for its own subscribers.
 */
public class PagedList<T> extends BasePagedList<T> {
}
