/*
 * Thread helpers that share one fixed pool and a main-looper Handler. Background work goes to the
 * pool, and UI work goes to the main thread, running inline when the caller is already on it.
 */
package com.vallaria.ad.gromore.adapter.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * At least 5 threads: 4 cores give 5 and 8 cores give 8. Core and max sizes are equal, so the
     * pool is fixed and the 30 s keep-alive never applies.
     */
    private static final int poolSize = Math.max(cpuCount, 5);
    /**
     * The queue holds 128 tasks; once it is full and all threads are busy, execute throws
     * RejectedExecutionException under the default policy.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 异步执行任务
     */
    public static void executeAsync(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 在主线程执行任务
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 经线程池转发后在主线程执行任务
     */
    public static void executeAndPostToMain(final Runnable runnable) {
        // Unlike runOnMainThread, the task never runs inline: after the hop through the pool it is
        // always posted to the main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(runnable);
            }
        });
    }
}
