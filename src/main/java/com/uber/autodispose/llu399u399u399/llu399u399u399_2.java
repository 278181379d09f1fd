package com.uber.autodispose.llu399u399u399;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Marker type that is both an Observer and a Disposable.
 */
public interface llu399u399u399_2 extends Observer, Disposable {}
