/*
 * Runs posted tasks on one background HandlerThread that is started on demand and stopped after it
 * has been idle. The handler, the thread, the deadline and the idle task are shared state guarded
 * by lock. postDelayed starts the thread if needed, posts the task, then reschedules the idle
 * check; IdleChecker stops the thread once the deadline has passed. A post after shutdown starts a
 * fresh thread.
 */
package com.dalrevex.clearmaster.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;

public class DelayedHandler {
    static private Handler handler;
    static private HandlerThread handlerThread;
    static private final Object lock = new Object();
    /**
     * Elapsed-realtime instant after which the thread may stop. Math.max keeps it from moving
     * backward, and stopThread does not reset it.
     */
    static private long idleDeadline = 0;
    static private Runnable idleCheckTask;

    static private class IdleChecker implements Runnable {
        @Override
        public void run() {
            synchronized (lock) {
                long now = SystemClock.elapsedRealtime();
                // If the check runs before the deadline, it leaves the thread running.
                if (now >= idleDeadline) {
                    stopThread();
                }
            }
        }
    }

    static private void startThread() {
        handlerThread = new HandlerThread("WebDownloader", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    static private boolean isThreadStopped() {
        // A thread that has died or been quit counts as stopped, so the next post recreates both
        // the thread and its handler.
        return handler == null || handlerThread == null || !handlerThread.isAlive();
    }

    static private void ensureThread() {
        if (isThreadStopped()) {
            startThread();
        }
    }

    static public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    static private final int IDLE_TIMEOUT = 1000 * 60 * 2; // idle threads will linger for 2 minutes

    static public void postDelayed(Runnable runnable, long delay) {
        synchronized (lock) {
            ensureThread();

            if (idleCheckTask != null) {
                // Removing the pending check keeps only one idle check queued at a time.
                handler.removeCallbacks(idleCheckTask);
            }

            if (delay > 0) {
                handler.postDelayed(runnable, delay);
            } else {
                handler.post(runnable);
            }

            if (idleCheckTask == null) {
                idleCheckTask = new IdleChecker();
            }
            // The check fires IDLE_TIMEOUT after the latest scheduled task, so the thread outlives
            // delayed work.
            long now = SystemClock.elapsedRealtime();
            idleDeadline = Math.max(idleDeadline, now + delay + IDLE_TIMEOUT);
            // Example: with now at 10000 ms and a delay of 5000 ms, the deadline is 135000 ms and
            // the check runs 125000 ms later, unless an earlier post had set a later deadline.
            handler.postDelayed(idleCheckTask, idleDeadline - now);
        }
    }

    static private void stopThread() {
        handlerThread.quit();
        handlerThread = null;
        handler = null;
        // Clearing the checker makes the next post create a new one for the new handler.
        idleCheckTask = null;
    }
}
