/*
 * Declares three database-driven scans: cache and ad scans hand results to callbacks, while
 * short-video garbage is returned directly.
 */
package com.dalrevex.databaseclean;

import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;
import com.dalrevex.clearmaster.utils.garbage.GarbageScanListener;

public interface CleanScanner {

    void scanCacheGarbage(ScanResultListener cacheCallback, GarbageScanListener scanListener);

    GarbageGroup getShortVideoGarbage();

    void scanAdGarbage(CleanResultCallback callback, GarbageScanListener scanListener);
}
