package com.dalrevex.memoryscan;

import android.content.Context;

/**
 * Frees memory held by other apps' background processes.
 */
public interface MemoryManager {
    void init(Context context);

    /**
     * Returns the bytes of memory freed.
     */
    long cleanAll();
}
