/*
 * Receives two groups from a cache scan, with onUpdated called before onFinished.
 */
package com.dalrevex.databaseclean;

import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;

public interface ScanResultListener {
    void onFinished(GarbageGroup group);
    void onUpdated(GarbageGroup group);
}
