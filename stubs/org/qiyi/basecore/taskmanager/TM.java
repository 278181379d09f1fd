// Stand-in for iQiyi TaskManager's TM (org.qiyi.basecore.taskmanager, not served): runs
// tasks on a shared background pool, now or after a delay.
package org.qiyi.basecore.taskmanager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TM {
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "TM");
        thread.setDaemon(true);
        return thread;
    });

    public static void postAsync(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void executeAsyncNow(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void postAsyncDelay(Runnable runnable, long delayMillis) {
        POOL.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
