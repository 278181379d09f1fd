/*
 * Holds the default main-thread test, which compares the current thread's Looper with the main
 * Looper, and routes it through AutoDisposeAndroidPlugins, which decides what isMainThread
 * returns.
 */
package com.uber.autodispose.android.internal;

import android.os.Looper;

import io.reactivex.functions.BooleanSupplier;

public class AutoDisposeAndroidUtil {

  private static final BooleanSupplier MAIN_THREAD_CHECK =
      new BooleanSupplier() {
        @Override
        public boolean getAsBoolean() {
          return Looper.myLooper() == Looper.getMainLooper();
        }
      };

  public static boolean isMainThread() {
    return com.uber.autodispose.android.AutoDisposeAndroidPlugins.onCheckMainThread(MAIN_THREAD_CHECK);
  }
}
