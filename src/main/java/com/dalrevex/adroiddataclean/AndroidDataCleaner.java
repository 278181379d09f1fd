/*
 * Contract for the data-folder scanner: call init first, then scan asynchronously or query items
 * synchronously.
 */
package com.dalrevex.adroiddataclean;

import android.content.Context;

import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.clearmaster.utils.garbage.GarbageScanListener;

import java.util.ArrayList;

public interface AndroidDataCleaner {

  void init(Context context);

  void scan(AndroidDataCleanCallback callback, GarbageScanListener listener);

  ArrayList<GarbageBean> queryCleanItems();
}
