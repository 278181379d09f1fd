/*
 * Receives the finished scan of per-app data folders as one GarbageGroup.
 */
package com.dalrevex.adroiddataclean;

import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;

public interface AndroidDataCleanCallback {

  void onCleaned(GarbageGroup result);
}
