/*
 * Wraps Observable.interval, which emits 0, 1, 2 and so on after initialDelay and then every
 * period, with the schedulers applied by SchedulerTransformer.
 */
package com.dalrevex.clearmaster.utils;

import com.obrinex.fraud.utils.SchedulerTransformer;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class RxTimer {
    public static Observable<Long> interval(long initialDelay, long period, TimeUnit unit) {
        return Observable.interval(initialDelay, period, unit)
                .compose(SchedulerTransformer.schedulers());
    }
}
