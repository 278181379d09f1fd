package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * A cache file found by a scan: its path and size.
 */
public class CacheBean implements Serializable {
    private String filePath;
    private long size;

    public CacheBean() {
    }

    public CacheBean(long size, String filePath) {
        this.size = size;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
