/*
 * Draws a stroked full ring whose color sweeps around the circle, with a base color between two
 * accent colors, rotated by a fixed angle. Attributes give the colors, the stroke width, an
 * optional width-relative stroke and the rotation. onMeasure may override the stroke,
 * onSizeChanged marks the bounds and shader stale, and onDraw rebuilds whichever is stale before
 * drawing. setStartColor and animateColor change only the first accent color and then redraw.
 */
package com.obrinex.fraud.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.dalrevex.clearmaster.R;

public class GradientRingView extends View {

    private Paint ringPaint;
    private Paint trackPaint;

    private RectF ringBounds;

    private int currentColor;
    private int endColor;
    private int trackColor;
    private int whiteColor;
    private float strokeWidth;
    private int baseColor;

    private ValueAnimator animator;
    private SweepGradient sweepGradient;
    private float widthRatio;
    private int rotationAngle;

    private boolean shaderDirty = false;
    private boolean boundsDirty = false;

    public GradientRingView(Context context) {
        this(context, null);
    }

    public GradientRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientRingView, defStyleAttr, 0);
        currentColor = ta.getColor(2, Color.parseColor("#FF4EC3FF"));
        endColor = ta.getColor(1, Color.parseColor("#FFFFA92E"));
        strokeWidth = ta.getDimension(3, 12);
        widthRatio = ta.getFloat(4, 0f);
        rotationAngle = ta.getInt(0, 45);
        ta.recycle();
        trackColor = Color.parseColor("#55FFFFFF");
        whiteColor = Color.parseColor("#FFFFFFFF");
        baseColor = whiteColor;
        this.initPaints();
    }

    private void initPaints() {
        this.ringPaint = new Paint();
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(strokeWidth);

        this.trackPaint = new Paint();
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth(strokeWidth);
        this.trackPaint.setColor(Color.parseColor("#99FFFFFF"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (widthRatio > 0) {
            // Example: a measured width of 200 px with a ratio of 0.05 gives a 10 px stroke on
            // both paints.
            strokeWidth = getMeasuredWidth() * widthRatio;
            this.ringPaint.setStrokeWidth(strokeWidth);
            this.trackPaint.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boundsDirty = true;
        shaderDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if (ringBounds == null || boundsDirty) {
            ringBounds = new RectF(0, 0, width, height);
            // Insetting by half the stroke keeps the whole stroke inside the view; a 10 px stroke
            // on a 200 px view gives bounds from 5 to 195.
            ringBounds.inset(strokeWidth / 2, strokeWidth / 2);
            boundsDirty = false;
        }

        if (shaderDirty || sweepGradient == null) {
            // Without positions, the five colors are spread evenly around the sweep: base at 0°,
            // the current color at 90°, base at 180°, the end color at 270° and base again at
            // 360°, so the seam at 0° is continuous.
            sweepGradient = new SweepGradient(
                    width / 2,
                    height / 2,
                    new int[]{baseColor, currentColor, baseColor, endColor, baseColor},
                    null
            );
            shaderDirty = false;
        }

        // The rotation turns those stops around the ring's centre, by 45° with the default
        // attribute.
        canvas.rotate(rotationAngle, ringBounds.centerX(), ringBounds.centerY());
        ringPaint.setShader(sweepGradient);
        canvas.drawArc(ringBounds, 0, 360f, false, ringPaint);
    }

    public void setStartColor(int res) {
        currentColor = getResources().getColor(res);
        shaderDirty = true;
        invalidate();
    }

    public void setStartColor(String colorHex) {
        currentColor = Color.parseColor(colorHex);
        shaderDirty = true;
        invalidate();
    }

    /**
     * Fades the first accent color from its present value to the given one, linearly over duration
     * milliseconds. A running animation is cancelled first, so the new one starts from wherever
     * the old one stopped. The endColor parameter shadows the field, and the 270° color is left
     * unchanged.
     */
    public void animateColor(int duration, int endColor) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }

        final int startColor = currentColor;
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(
                animation -> updateColor(startColor, endColor, animation)
        );
        animator.start();
    }

    private void updateColor(int startColor, int endColor, ValueAnimator animation) {
        // ArgbEvaluator mixes each channel by the animated fraction, so at 0.5 every channel lies
        // halfway between the two colors. Each frame marks the shader stale, so onDraw builds a
        // new SweepGradient per frame.
        currentColor = (int) ArgbEvaluator.getInstance().evaluate(
                animation.getAnimatedFraction(), startColor, endColor);
        shaderDirty = true;
        invalidate();
    }
}
