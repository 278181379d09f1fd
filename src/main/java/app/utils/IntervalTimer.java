/*
 * Implements a countdown timer driven by Handler message 1. start() sets a deadline from totalTime
 * and posts a tick. Each tick computes the remaining time and then either finishes, posts one last
 * delay up to the deadline, or calls onTick and reposts after intervalTime. pause() removes
 * pending ticks and keeps the last computed remaining time, and resume() restarts with that
 * remainder as totalTime. stop() drops the handler, so no later call on this instance schedules
 * ticks again.
 */
package app.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public class IntervalTimer {
    /**
     * -1 marks "unset". start() accepts it only if intervalTime is positive.
     */
    private long totalTime = -1;
    private long deadline;
    private long remainingTime;
    private TimerListener listener;
    private long intervalTime = 0;
    private boolean paused = false;
    /**
     * Remaining time taken from the last tick, not measured at the moment pause() is called.
     */
    private long pausedRemaining;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A tick already queued when pausing is dropped here rather than rescheduled.
                    if (paused)
                        return; // skip the tick while paused
                    onTick();
                    break;
                case 2:
                    paused = true;
                    break;
            }
        }
    };

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void start() {
        if (totalTime <= 0 && intervalTime <= 0) {
            throw new RuntimeException("you must set the totalTime > 0 or intervalTime >0");
        }
        // With totalTime at or below 0, the deadline is already reached, so the first tick goes
        // straight to the finish branch.
        deadline = SystemClock.elapsedRealtime() + totalTime;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    public void stop() {
        if (handler != null) {
            handler.removeMessages(1);
            // Nulling the handler makes later start(), pause() and tick scheduling do nothing.
            handler = null;
        }
    }

    public void pause() {
        if (handler != null) {
            handler.removeMessages(1);
            paused = true;
            pausedRemaining = remainingTime;
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            // The countdown continues from the saved remainder. For example, pausing with 4,200 ms
            // left gives a new deadline of now plus 4,200.
            totalTime = pausedRemaining;
            start();
        }
    }

    private void onTick() {
        remainingTime = deadline - SystemClock.elapsedRealtime();
        if (remainingTime <= 0) {
            // onFinish and stop() run only when a listener is set. Without one, the tick chain
            // ends with no further message.
            if (listener != null) {
                listener.onFinish();
                stop();
            }
        } else if (remainingTime < intervalTime) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, remainingTime);
            }
        } else {
            long lastTickStart = SystemClock.elapsedRealtime();
            if(listener!=null){
                listener.onTick(remainingTime);
            }
            // For example, with an interval of 1,000 ms, a listener taking 250 ms gives a delay of
            // 750. One taking 2,300 ms gives -1,300, raised by the loop to -300 and then 700,
            // skipping the missed ticks.
            long delay = lastTickStart + intervalTime
                    - SystemClock.elapsedRealtime();
            // adjust the delay to compensate for the time spent doing work;
            // if the delay is already negative, skip the missed intervals
            while (intervalTime > 0 && delay < 0)
                delay += intervalTime;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, delay);
            }
        }
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public boolean isPaused() {
        return paused;
    }

    public interface TimerListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }
}
