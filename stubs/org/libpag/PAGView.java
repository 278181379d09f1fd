// Stand-in for libpag's PAGView (org.libpag, Tencent). The real view renders PAG files with native
// code; this one draws nothing and only runs the timeline, so progress, flush and the
// start/repeat/end/cancel callbacks reach the project's listeners as they would on a device.
package org.libpag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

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

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private final List<PAGFlushListener> flushListeners = new ArrayList<>();
    private PAGComposition composition;
    /** As in libpag: 0 plays forever, n plays n times. */
    private int repeatCount = 1;
    private double progress;
    private ValueAnimator animator;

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
        return animator != null && animator.isRunning();
    }

    public void addListener(PAGViewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addPAGFlushListener(PAGFlushListener listener) {
        if (listener != null && !flushListeners.contains(listener)) {
            flushListeners.add(listener);
        }
    }

    public void play() {
        if (isPlaying()) {
            return;
        }
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(Math.max(1, duration() / 1000));
        a.setInterpolator(new LinearInterpolator());
        a.setRepeatCount(repeatCount <= 0 ? ValueAnimator.INFINITE : repeatCount - 1);
        a.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            for (PAGFlushListener l : new ArrayList<>(flushListeners)) {
                l.onFlush();
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationStart(PAGView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationRepeat(PAGView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationCancel(PAGView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
                if (!cancelled) {
                    for (PAGViewListener l : new ArrayList<>(listeners)) {
                        l.onAnimationEnd(PAGView.this);
                    }
                }
            }
        });
        animator = a;
        a.start();
    }

    public void stop() {
        ValueAnimator a = animator;
        if (a != null) {
            a.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
