/*
 * Provides one process-wide pool that runs tasks on worker threads renamed to a label given by the
 * caller. The core size is twice the processor count and the maximum is ten times it, with idle
 * extra threads kept for five seconds. The executor is built on the first execute call and rebuilt
 * if it has been shut down.
 */
package com.dalrevex.clearmaster.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors() ;
    public static int poolSize = (cpuCount * 2);
    static{ if(poolSize <= 0) { poolSize = 10 ;}  }
    private static NamedTaskPool instance ;

    public static NamedTaskPool getInstance() {
        // Locking on the class lets only one thread create the instance.
        synchronized (NamedTaskPool.class) {
            if(instance == null) {
                instance = new NamedTaskPool(poolSize , cpuCount * 10 , 5 * 1000) ;
            }
        }
        return instance ;
    }

    public static class NamedTaskPool {
        private final int corePoolSize;
        private final int maxPoolSize;
        private final long keepAliveTime;
        private ThreadPoolExecutor executor ;

        public NamedTaskPool(int corePoolSize, int maxPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        public synchronized void execute(String name, final Runnable task) {
            if (executor == null || executor.isShutdown()) {
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The worker keeps this name after the task returns, until another task
                    // renames it.
                    Thread.currentThread().setName(name);
                    task.run();
                }
            });
        }
    }

}
