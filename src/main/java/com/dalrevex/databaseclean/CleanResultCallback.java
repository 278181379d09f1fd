package com.dalrevex.databaseclean;

import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;

/**
 * Callback for database scanning result.
 */
public interface CleanResultCallback {
    /**
     * Called after Database Clean scanning. It's in a background thread.
     */
    void onResult(GarbageGroup garbageGroup);
}
