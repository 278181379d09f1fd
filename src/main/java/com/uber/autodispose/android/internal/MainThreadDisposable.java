package com.uber.autodispose.android.internal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base Disposable that runs the onDispose() teardown once, either inline or on the main thread.
 */
public abstract class MainThreadDisposable implements Disposable {
  private final AtomicBoolean unsubscribed = new AtomicBoolean();

  @Override
  public final boolean isDisposed() {
    return unsubscribed.get();
  }

  @Override
  public final void dispose() {
    // compareAndSet lets only the first dispose() call run onDispose(), even when calls race across
    // threads.
    if (unsubscribed.compareAndSet(false, true)) {
      if (AutoDisposeAndroidUtil.isMainThread()) {
        onDispose();
      } else {
        // Otherwise onDispose() is posted to the Android main thread.
        AndroidSchedulers.mainThread()
            .scheduleDirect(
                new Runnable() {
                  @Override
                  public void run() {
                    MainThreadDisposable.this.onDispose();
                  }
                });
      }
    }
  }

  protected abstract void onDispose();
}
