/*
 * Receives the finished app cache scan result as one GarbageGroup.
 */
package com.dalrevex.cacheclean;

import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;

public interface CacheCleanCallback {

  void onCleaned(GarbageGroup result);
}
