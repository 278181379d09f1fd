/*
 * Simulates a progress value that rises from 0 toward 1 on a single background thread ticking
 * every 10 ms and reports each step to a listener. Callers set total and feed real work through
 * setCurrent, which becomes a ratio; onTick uses that ratio to slow progress while work is
 * unfinished and speed it up once the ratio reaches 1. start resets state and replaces any running
 * executor, and stop shuts it down. Listener callbacks run on the executor thread.
 */
package app.quick.security.progress;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProgressTimer {
    private ScheduledExecutorService executor;
    private ProgressListener listener;
    /**
     * These are static, so they are shared by every instance: after any timer sees ratio 1, later
     * timers also idle at 0.002.
     */
    private static boolean completed;
    private static float idleSpeed = 0.0016f;
    private boolean stalled = false;
    private boolean completeNotified = false;
    private float progress;
    private float speed;
    private float ratio;
    private int total;

    public ProgressTimer() {

    }

    public void setTotal(int i) {
        total = i;
    }

    /**
     * A total of 0 counts as finished (ratio 1), so total must be set before current for a real
     * fraction.
     */
    public void setCurrent(int current) {
        if (this.total == 0) {
            ratio = 1.0F;
        } else {
            ratio = ((float) current / total);
        }
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        stop();
        reset();
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(1);
        }
        // The first tick runs immediately, and each later tick waits 10 ms after the previous one
        // ends.
        executor.scheduleWithFixedDelay(new TickTask(), 0, 10, TimeUnit.MILLISECONDS);
    }

    private void reset() {
        progress = 0.0f;
        speed = 0.0f;
        ratio = 0.0f;
        stalled = false;
        completeNotified = false;
    }

    public void stop() {
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = null;
    }

    private class TickTask implements Runnable {
        @Override
        public void run() {
            onTick();
        }
    }

    private void onTick() {
        // Speed is added before it is recalculated, so the first tick after reset adds 0.
        progress += speed;
        if (ratio >= 1.0f) {
            completed = true;
            idleSpeed = 0.002f;
            speed = 0.008f;
            if (progress >= 0.8) {
                speed = 0.002f;
            }
        } else {
            // While work is unfinished, speed is set back to 0.0032 before halving; for example,
            // progress 0.6 with ratio 0.5 gives 0.0016 per tick.
            if (speed <= 0.8) {
                speed = 0.0032f;
            }
            if ((double) progress >= 0.3 && ratio == 0.0f) {
                speed /= 2.0f;
            }
            if ((double) progress >= 0.5 && ratio < 0.8) {
                speed /= 2.0f;
            }
        }
        // Past 0.75, unfinished work halves the speed again; otherwise progress between 0.75 and
        // 0.8 jumps to 0.008.
        if ((double) progress >= 0.75) {
            if (ratio < 1.0f && !stalled) {
                speed /= 2.0f;
            } else if ((double) progress < 0.8) {
                speed = 0.008f;
            }
        }
        // Progress stays at or above 0.99 from here, so onComplete fires once per run.
        if ((double) progress >= 0.99) {
            if (listener != null && !completeNotified) {
                completeNotified = true;
                listener.onComplete();
            }
            // Beyond 0.99, progress only creeps at idleSpeed.
            speed = idleSpeed;
        }
        if (listener != null) {
            // Progress keeps growing internally, but the reported value is clamped to 1.
            listener.onProgress(progress > 1.0F ? 1.0F : progress);
        }
    }

    public interface ProgressListener {
        void onProgress(float progress);

        void onComplete();
    }
}
