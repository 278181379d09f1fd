/*
 * Holds a running file count and total byte size that are filled in while a directory tree is
 * walked.
 */
package com.dalrevex.databaseclean;

public class DirStats {
    private long size;
    private int count;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
