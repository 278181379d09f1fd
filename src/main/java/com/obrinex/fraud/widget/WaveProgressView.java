package com.obrinex.fraud.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge filled with water up to a percentage (0 to 100). setProgressNum animates the level
 * from where it stands to the new value over the given time; the water surface is a sine wave.
 */
public class WaveProgressView extends View {

    protected final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path wavePath = new Path();
    protected float progress;
    protected float maxProgress = 100f;
    protected float waveAmplitude;
    protected float currentFraction;
    private ValueAnimator animator;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0xFF616BEF);
        backgroundPaint.setColor(Color.argb(40, 0, 0, 0));
        waveAmplitude = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressNum(float target, int time) {
        if (animator != null) {
            animator.cancel();
        }
        float to = Math.max(0f, Math.min(maxProgress, target));
        animator = ValueAnimator.ofFloat(progress, to);
        animator.setDuration(Math.max(0, time));
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            currentFraction = animation.getAnimatedFraction();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** Clips the drawing to the gauge's outline; a circle here. */
    protected void clipShape(Canvas canvas, int w, int h) {
        Path clip = new Path();
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.clipPath(clip);
    }

    protected float amplitude() {
        return waveAmplitude;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        canvas.save();
        clipShape(canvas, w, h);
        canvas.drawRect(0, 0, w, h, backgroundPaint);
        drawWave(canvas, w, h, wavePaint, 0f);
        canvas.restore();
    }

    protected void drawWave(Canvas canvas, int w, int h, Paint paint, float phase) {
        float level = h - h * progress / maxProgress;
        float amp = amplitude();
        wavePath.reset();
        wavePath.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * (x / (double) w + currentFraction + phase);
            wavePath.lineTo(x, (float) (level + amp * Math.sin(angle)));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }
}
