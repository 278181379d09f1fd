package com.dalrevex.clearmaster.bean;

/**
 * A row of BaseCleanAdapter; its view type picks the holder that shows it.
 */
public interface AdapterBean {
    int getViewType();
}
