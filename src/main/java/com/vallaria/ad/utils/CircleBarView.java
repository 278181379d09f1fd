package com.vallaria.ad.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * The round skip button of a splash: a ring whose arc shows the share of the countdown left.
 * setProgressNum runs the ring from full to empty over the given time; anim is that animation, so
 * a caller can act when it ends.
 */
public class CircleBarView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /** 0 to 100: the share of the ring drawn. */
    private float progress;
    private boolean isDraw = true;
    public final BarAnimation anim = new BarAnimation();

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#66000000"));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setIsDraw(boolean isDraw) {
        this.isDraw = isDraw;
        invalidate();
    }

    /** Runs the ring down from the given progress to empty over durationMillis. */
    public void setProgressNum(float startProgress, int durationMillis) {
        anim.from = Math.max(0, Math.min(100, startProgress));
        anim.setDuration(durationMillis);
        anim.setInterpolator(new LinearInterpolator());
        startAnimation(anim);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDraw) {
            return;
        }
        float inset = barPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, backPaint);
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, barPaint);
    }

    /** Moves the progress from its start value to 0 as the animation runs. */
    public class BarAnimation extends Animation {
        private float from = 100;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            setProgress(from * (1 - interpolatedTime));
        }
    }
}
