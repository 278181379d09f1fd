package com.uber.autodispose.android.llu399u399u399;

import android.os.Looper;

import io.reactivex.functions.BooleanSupplier;

public class llu399u399u399_2 {

  /**
   * Returns true only when the calling thread's looper is the main looper.
   */
  private static final BooleanSupplier llΙΙΙ =
      new BooleanSupplier() {
        @Override
        public boolean getAsBoolean() {
          return Looper.myLooper() == Looper.getMainLooper();
        }
      };

  public static boolean llΙΙΙ() {
    return com.uber.autodispose.android.AutoDisposeAndroidPlugins.onCheckMainThread(llΙΙΙ);
  }
}
