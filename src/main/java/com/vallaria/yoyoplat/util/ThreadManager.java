/*
 * Creates shared executors lazily on first request: a fixed pool of five threads for general work
 * and a cached pool for callbacks. Each getter logs when it builds its pool and returns that same
 * instance on later calls.
 */
package com.vallaria.yoyoplat.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 *
 */
public class ThreadManager {

    // 通用普通线程池
    private static volatile ExecutorService normalPool;

    private static volatile ExecutorService pool;

    // 回调线程池。 CachedThreadPool
    private static volatile ExecutorService callbackPool;


    public static ExecutorService normalExecutor() {
        if (normalPool == null) {
            LogUtil.logInfo("ThreadManager", " init normal executor ...");
            normalPool = Executors.newFixedThreadPool(5);
        }
        return normalPool;
    }

    public static ExecutorService callbackExecutor() {
        if (callbackPool == null) {
            LogUtil.logInfo("ThreadManager", " init callback executor ...");
            callbackPool = Executors.newCachedThreadPool();
        }
        return callbackPool;
    }
}
