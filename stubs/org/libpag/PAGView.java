// Stand-in for libpag's PAGView (org.libpag, Tencent). The real view renders PAG files with native
// code; this one draws nothing and only runs the timeline, so progress, flush and the
// start/repeat/end/cancel callbacks reach the project's listeners as they would on a device. The
// timeline steps a frame every 16 ms on the main looper, and a play lasts the composition's length
// of real time: the time in which the work a page shows under its animation runs (downloads,
// threads), which the looper's clock under Robolectric runs ahead of (each drawn frame moves it on,
// so a ValueAnimator ends within one idle of the looper).
package org.libpag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {

    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);
    }

    public interface PAGFlushListener {
        void onFlush();
    }

    private static final long FRAME_MS = 16;

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private final List<PAGFlushListener> flushListeners = new ArrayList<>();
    private PAGComposition composition;
    /** As in libpag: 0 plays forever, n plays n times. */
    private int repeatCount = 1;
    private double progress;
    private boolean playing;
    /** When the play began (System.nanoTime, real time) and how many plays have passed since. */
    private long startTime;
    private int played;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::onFrame;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
        progress = 0;
    }

    public PAGComposition getComposition() {
        return composition;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /** Nothing is drawn, so the scale mode has nothing to act on. */
    public void setScaleMode(int scaleMode) {
    }

    /** Microseconds, like the real view. */
    public long duration() {
        return composition == null ? 0 : composition.duration();
    }

    public double getProgress() {
        return progress;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void addListener(PAGViewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PAGViewListener listener) {
        listeners.remove(listener);
    }

    public void addPAGFlushListener(PAGFlushListener listener) {
        if (listener != null && !flushListeners.contains(listener)) {
            flushListeners.add(listener);
        }
    }

    public void play() {
        if (playing) {
            return;
        }
        playing = true;
        played = 0;
        startTime = System.nanoTime();
        for (PAGViewListener l : new ArrayList<>(listeners)) {
            l.onAnimationStart(this);
        }
        handler.postDelayed(frame, FRAME_MS);
    }

    /** One frame of the timeline: progress, flush, and a repeat or the end once a play is over. */
    private void onFrame() {
        long length = Math.max(1, duration() / 1000);
        long elapsed = (System.nanoTime() - startTime) / 1_000_000L;
        int plays = (int) (elapsed / length);
        boolean over = repeatCount > 0 && plays >= repeatCount;
        progress = over ? 1 : (double) (elapsed % length) / length;
        for (PAGFlushListener l : new ArrayList<>(flushListeners)) {
            l.onFlush();
        }
        if (over) {
            playing = false;
            for (PAGViewListener l : new ArrayList<>(listeners)) {
                l.onAnimationEnd(this);
            }
            return;
        }
        if (plays > played) {
            played = plays;
            for (PAGViewListener l : new ArrayList<>(listeners)) {
                l.onAnimationRepeat(this);
            }
        }
        handler.postDelayed(frame, FRAME_MS);
    }

    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(frame);
        // as an animator's cancel: cancel, then end (a looping play ends only here: the pages that
        // loop one until their work is done move on from its end)
        for (PAGViewListener l : new ArrayList<>(listeners)) {
            l.onAnimationCancel(this);
        }
        for (PAGViewListener l : new ArrayList<>(listeners)) {
            l.onAnimationEnd(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
