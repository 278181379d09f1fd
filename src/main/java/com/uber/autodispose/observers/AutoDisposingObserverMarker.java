/*
 * Marks observers that are both an RxJava Observer and a Disposable.
 */
package com.uber.autodispose.observers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface AutoDisposingObserverMarker extends Observer, Disposable {}
