/*
 * Contract for app cache handling: call init first, then scan asynchronously or clean, which
 * returns bytes removed.
 */
package com.dalrevex.cacheclean;

import android.content.Context;

import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.clearmaster.utils.garbage.GarbageScanListener;

import java.util.ArrayList;

public interface CacheCleaner {

  void init(Context context);

  void scan(CacheCleanCallback callback, GarbageScanListener listener);

  long clean(ArrayList<GarbageBean> caches);
}
