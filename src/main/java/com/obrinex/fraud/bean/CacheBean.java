package com.obrinex.fraud.bean;

/**
 * A file or folder the rubbish scan found, with its size.
 */
public class CacheBean {

    private final long size;
    private final String filePath;

    public CacheBean(long size, String filePath) {
        this.size = size;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }
}
