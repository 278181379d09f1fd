/*
 * Wraps RxJava Observable factories into timers whose emissions all go through
 * SchedulerTransformer.schedulers(), so every stream uses the same threading. Each returned
 * Observable is cold: nothing runs until it is subscribed, and each subscription gets its own
 * timer.
 */
package com.obrinex.fraud.utils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * RxJava2 实现的计时器
 */
public class RxTimer {

    /**
     * 倒计时
     * 
     * @param delay 每 ? 间隔时间
     * @param maxTime 总时长
     * @param unit 时间单位
     */
    public static Observable<Long> countdown(long delay, long maxTime, TimeUnit unit) {
        final long countTime = maxTime;
        return Observable.interval(delay, unit)
            // 无限次数的自增长
            .map(new Function<Long, Long>() {
                @Override
                public Long apply(Long aLong) throws Exception {
                    // Turns the ticks 0,1,2,... into a countdown. With maxTime 3, it emits
                    // 3,2,1,0, one per delay, and take(countTime + 1) then completes the stream.
                    return countTime - aLong.intValue();
                }
            })
            // 限定次数
            .take(countTime + 1).compose(SchedulerTransformer.schedulers());
    }

    /**
     * 延时
     * 
     * @param delay 延时时长
     */
    public static Observable<Long> delay(long delay) {
        // Emits a single 0 after delay milliseconds, then completes.
        return Observable.timer(delay, TimeUnit.MILLISECONDS).compose(SchedulerTransformer.schedulers());
    }

    /**
     * 间隔
     * 
     * @param initialDelay 初始延时
     * @param period 间隔时间 秒
     */
    public static Observable<Long> intervalSeconds(long initialDelay, long period) {
        return Observable.interval(initialDelay, period, TimeUnit.SECONDS)
            .compose(SchedulerTransformer.schedulers());
    }

    public static Observable<Long> interval(long initialDelay, long period, TimeUnit timeUnit) {
        return Observable.interval(initialDelay, period, timeUnit)
            .compose(SchedulerTransformer.schedulers());
    }
}
