package com.uber.autodispose.android.llu399u399u399;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base Disposable that runs the llΙΙΙ() teardown once, either inline or on the main thread.
 */
public abstract class l implements Disposable {
  private final AtomicBoolean llΙΙΙ = new AtomicBoolean();

  @Override
  public final boolean isDisposed() {
    return llΙΙΙ.get();
  }

  @Override
  public final void dispose() {
    // compareAndSet lets only the first dispose() call run llΙΙΙ(), even when calls race across
    // threads.
    if (llΙΙΙ.compareAndSet(false, true)) {
      if (llu399u399u399_2.llΙΙΙ()) {
        llΙΙΙ();
      } else {
        // Otherwise llΙΙΙ() is posted to the Android main thread.
        AndroidSchedulers.mainThread()
            .scheduleDirect(
                new Runnable() {
                  @Override
                  public void run() {
                    l.this.llΙΙΙ();
                  }
                });
      }
    }
  }

  protected abstract void llΙΙΙ();
}
