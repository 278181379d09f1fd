/*
 * Draws a circle over the children of this RelativeLayout, centred in the view, that grows and
 * fades in a loop. startShimmer waits for layout if the view has no width yet, then works out the
 * centre and largest radius and starts two animators together. Both repeat forever on a 900 ms
 * linear cycle: one grows the radius from 0 to maxRadius and redraws, the other lowers the paint
 * alpha from 128 to 30. dispatchDraw paints the circle after the children while rippleVisible is
 * set. Detaching from the window stops a running shimmer and marks it to restart on the next
 * attach.
 */
package com.obrinex.fraud.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class ShimmerLayout extends RelativeLayout {

    /**
     * Fill paint for the circle; while the shimmer runs, the alpha animator overwrites its alpha
     * on every frame.
     */
    private Paint ripplePaint;

    /**
     * Current circle radius in pixels, written by the radius animator and reset to 0 on each
     * repeat.
     */
    private int rippleRadius = 0;

    /**
     * Gates the circle in dispatchDraw; stopShimmer clears it so only the children are drawn.
     */
    private boolean rippleVisible = false;

    /**
     * Set only after the animation has really started, not while a deferred start is still waiting
     * for layout.
     */
    private boolean started;

    private int centerX;

    private int centerY;

    /**
     * Half of the larger measured side plus 20 px, so the circle runs past the edges; e.g. 300x100
     * gives 150 + 20 = 170.
     */
    private int maxRadius;

    private int rippleStep;

    private int measuredWidth;

    private int measuredHeight;

    private AnimatorSet animatorSet;

    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    private final int delayMillis = 50;

    /**
     * Set by onDetachedFromWindow when a running shimmer was stopped, and consumed by
     * onAttachedToWindow.
     */
    private boolean restartOnAttach;


    public ShimmerLayout(Context context) {
        super(context);
        initPaint();
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ShimmerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * The default white at alpha 128 matches the alpha animator's start value, so the first frame
     * does not jump.
     */
    private void initPaint() {
        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setWillNotDraw(false);

        ripplePaint.setColor(Color.WHITE);
        ripplePaint.setAlpha(128);
    }

    /**
     * Paint.setColor also replaces the alpha, but a running alpha animator overrides it again on
     * its next frame.
     */
    public void setRippleColor(int color) {
        ripplePaint.setColor(color);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (restartOnAttach) {
            restartOnAttach = false;
            startShimmer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // stopShimmer clears restartOnAttach, so the flag has to be set after that call.
        if (started) {
            stopShimmer();
            restartOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    public void startShimmer() {
        if (started) {
            return;
        }

        // A width of 0 means no layout yet. The one-shot listener removes itself and calls
        // startShimmer again before the first frame, and returning true lets that frame draw.
        if (getWidth() == 0) {
            // wait until the view has been laid out
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver observer = getViewTreeObserver();
                    observer.removeOnPreDrawListener(this);

                    startShimmer();
                    return true;
                }
            };

            ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnPreDrawListener(preDrawListener);
            return;
        }

        // This must run before getShimmerAnimation, because the radius animator takes its start
        // and end values from rippleRadius and maxRadius when it is created.
        updateDimensions();

        getShimmerAnimation().start();

        started = true;
    }

    /**
     * The set is cached while running, and stopShimmer nulls it, so each start builds fresh
     * animators sized to the current view.
     */
    private AnimatorSet getShimmerAnimation() {
        if (animatorSet != null) {
            return animatorSet;
        }

        ValueAnimator rippleAnimator = ValueAnimator.ofInt(rippleRadius, maxRadius);
        rippleAnimator.setDuration(900);
        rippleAnimator.setRepeatMode(ValueAnimator.RESTART);
        rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rippleAnimator.setInterpolator(new LinearInterpolator());
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleRadius = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Each repeat starts the ring again from radius 0; the alpha animator restores 128 at the
        // same moment.
        rippleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                rippleRadius = 0;
                rippleVisible = true;
            }
        });

        final ValueAnimator alphaAnimator = ValueAnimator.ofInt(128, 30);
        alphaAnimator.setDuration(900);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ripplePaint.setAlpha((Integer) animation.getAnimatedValue());
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                ripplePaint.setAlpha(128);
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(rippleAnimator, alphaAnimator);
        // Setting the duration on the set applies the same 900 ms to both children, which keeps
        // radius and alpha in step.
        animatorSet.setDuration(900);

        return animatorSet;
    }

    public void stopShimmer() {
        // Removes a pending deferred start so it cannot fire after the stop.
        if (preDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        if (animatorSet != null) {
            // The listeners are removed after end(), so the repeat callbacks cannot change the
            // radius or alpha during cancel().
            animatorSet.end();
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = null;
        rippleVisible = false;
        // A delayed redraw with rippleVisible false erases the last circle.
        postInvalidateDelayed(delayMillis);
        started = false;
        restartOnAttach = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (!rippleVisible) {
            return;
        }

        canvas.save();
        canvas.drawCircle(centerX, centerY, rippleRadius, ripplePaint);
        canvas.restore();
    }

    /**
     * The centre comes from the laid-out size and the radius from the measured size; the radius
     * restarts at 0 with the circle shown.
     */
    private void updateDimensions() {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        maxRadius = Math.max(measuredWidth, measuredHeight) / 2 + 20;
        rippleRadius = 0;
        rippleVisible = true;

        rippleStep = maxRadius / (20);
    }
}
