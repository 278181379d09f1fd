/*
 * Draws a circular progress gauge: a full background ring, then a sweep-gradient arc whose length
 * is progress out of max, then the whole-number percentage centred as bold text. Colours, widths,
 * text size, max and start angle are read once from styled attributes in the constructor and stay
 * fixed; only max and progress change afterwards. setProgress clamps its value to the current max
 * and requests a redraw, and onDraw recomputes geometry from the view's current size on each pass.
 */
package com.dalrevex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrevex.clearmaster.R;

public class GradientRoundProgress extends View {
    private final Paint paint;
    private final int ringColor;
    private final float ringWidth;
    private final int progressColor;
    private final float progressWidth;
    private final int textColor;
    private final float textSize;
    /**
     * Degrees the canvas is turned before the arc is drawn; Android measures 0 at three o'clock
     * and turns clockwise, so the default 90 starts the arc at the bottom.
     */
    private final int startAngle;
    private final int gradientColor1, gradientColor2, gradientColor3;

    private int max = 100;
    private int progress = 30;

    public GradientRoundProgress(Context mContext) {
        this(mContext, null);
    }

    public GradientRoundProgress(Context mContext, @Nullable AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public GradientRoundProgress(Context mContext, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        paint = new Paint();
        // The numeric indices below are positions in the GradientRoundProgress styleable array,
        // and each read falls back to the default beside it when the attribute is absent.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.GradientRoundProgress);
        ringColor = array.getColor(5, Color.RED);
        ringWidth = array.getDimension(6, 5);
        progressColor = array.getColor(3, Color.GREEN);
        progressWidth = array.getDimension(4, ringWidth);
        textColor = array.getColor(9, Color.GREEN);
        textSize = array.getDimension(10, 0);
        max =  array.getInteger(1, 100);
        startAngle = array.getInt(7, 90);
        gradientColor1 = array.getColor(8, Color.GREEN);
        gradientColor2 = array.getColor(2, Color.GREEN);
        gradientColor3 = array.getColor(0, Color.GREEN);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        int height = getHeight();
        // Pulls the radius in by half the stroke so the ring stays inside the view's width; for
        // width 200 and ringWidth 10, center is 100 and radius 95.
        int radius = (int) (center - ringWidth / 2);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, radius, paint);
        canvas.save();
        // Rotating about the centre lets the arc and the gradient both start at angle 0 and still
        // appear at startAngle.
        canvas.rotate(startAngle, center, center);
        paint.setStrokeWidth(progressWidth);
        paint.setColor(progressColor);

        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius);

        // Integer maths with a guard for max 0; progress 30 of max 100 gives 30 * 360 / 100 = 108
        // degrees.
        int angle = max > 0 ? progress * 360 / max : 0;

        // With null positions the three colours are spread evenly around the full circle, so the
        // visible colours depend on how far the arc reaches.
        paint.setShader(new SweepGradient(center, center, new int[]{gradientColor1, gradientColor2, gradientColor3}, null));

        canvas.drawArc(oval, 0, angle, false, paint);
        // Cleared here so the percentage text below is painted in plain textColor, not the
        // gradient.
        paint.setShader(null);

        canvas.rotate(-startAngle, center, center);
        canvas.restore();

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        // Float division, then truncation; 2 of 3 gives 66, not 67.
        int percent = max > 0 ? (int) (((float) progress / (float) max) * 100) : 0;
        float tSize = textSize;
        if (tSize > 0) {
            paint.setTextSize(tSize);
        } else {
            // With no size set, text takes a quarter of the view height, integer-divided, so
            // height 200 gives 50.
            tSize = height / 4;
            paint.setTextSize(tSize);
        }
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float textWidth = paint.measureText(percent + "%");
        // Adding a quarter of the text size to the baseline roughly centres the digits vertically
        // on the ring centre.
        canvas.drawText(percent + "%", center - textWidth / 2, center + tSize / 4, paint);

    }

    /**
     * Only stores the new limit; an existing progress above it is not clamped, and nothing is
     * redrawn until the next invalidation.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Negative values throw, and values above max are clamped down; postInvalidate lets this be
     * called from a non-UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        postInvalidate();
    }
}
