/*
 * Draws a thick, round-capped gauge arc stroked with a sweep gradient centred on the view, with
 * its sweep in degrees taken from attribute index 0 or setAngle. The bounds and gradient are built
 * from the measured size on the first draw and reused afterwards. After each draw, an optional
 * listener receives the arc's end point in view pixels.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.dalrevex.clearmaster.R;

public class TemperatureCircleView extends View {
    private final Paint paint;
    private RectF arcBounds;
    private SweepGradient shader;
    private int angle;
    private PointChangeListener pointListener;

    public TemperatureCircleView(Context context) {
        this(context, null);
    }

    public TemperatureCircleView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public TemperatureCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TemperatureCircleView, defStyleAttr, 0);
        // This is the sweep in degrees. With the default 240, the arc runs on screen from 150° to
        // 30°, leaving a 120° gap at the bottom.
        angle = ta.getInt(0, 240);
        ta.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        setClipToOutline(false);
    }

    public void setAngle(int angle) {
        this.angle = angle;
        // postInvalidate lets this be called off the UI thread, and the new sweep appears on the
        // next draw.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w1 = getMeasuredWidth();
        int h1 = getMeasuredHeight();
        int strokeWidth = (int) (w1 * 0.06);
        if (arcBounds == null) {
            arcBounds = new RectF(0, 0, w1, h1);
            // Insetting by half the stroke keeps the stroke, which is centred on the path, inside
            // the view.
            arcBounds.inset(strokeWidth / 2, strokeWidth / 2);
        }
        if (shader == null) {
            // The first and last colours are the same, so the gradient has no visible seam where
            // it wraps.
            shader = new SweepGradient(w1 / 2, h1 / 2, new int[]{
                    Color.parseColor("#FFFD9395"),
                    Color.parseColor("#FF53BCFF"),
                    Color.parseColor("#FFA2EAFF"),
                    Color.parseColor("#FFFBEB7D"),
                    Color.parseColor("#FFF84949"),
                    Color.parseColor("#FFFD9395")
            }, new float[]{0, 0.1f, 0.36f, 0.5f, 0.74f, 1});
            paint.setShader(shader);
            paint.setStrokeWidth(strokeWidth);
        }
        canvas.rotate(90, arcBounds.centerX(), arcBounds.centerY());
        // 画布旋转90°后，从60°开始顺时针画出当前角度的圆弧
        canvas.drawArc(arcBounds, 60, angle, false, paint);

        if (pointListener != null) {
            float radius = arcBounds.width() / 2f;
            // The arc starts at 150° on screen, so its end lies at 150° + angle, traced here as
            // angle - 30 from the left with y flipped. For example, an angle of 120 gives (radius
            // + stroke/2, stroke/2), which is the top centre.
            double angleRadians = Math.toRadians(angle - 30);
            if (angle < 30) {
                // Adding 360 keeps the value positive, and cos and sin give the same point either
                // way.
                angleRadians = Math.toRadians(360 - (30 - angle));
            }
            pointListener.change(
                    (float) (radius - radius * Math.cos(angleRadians)) + strokeWidth * 0.5f,
                    (float) (radius - radius * Math.sin(angleRadians)) + strokeWidth * 0.5f);
        }
    }

    public void setPointChangeListener(PointChangeListener listener) {
        this.pointListener = listener;
    }

    public interface PointChangeListener {
        void change(float x, float y);
    }
}
