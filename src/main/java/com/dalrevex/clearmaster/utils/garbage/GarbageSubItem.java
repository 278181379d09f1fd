package com.dalrevex.clearmaster.utils.garbage;

/**
 * A file or folder inside a garbage bean.
 */
public interface GarbageSubItem {
    String getPath();
}
