/*
 * Draws a filled circle whose diameter equals the view width, painted with a radial gradient. The
 * gradient stays at the start color near the centre, then fades through the middle color to the
 * end color at the rim. Colors and stops are read from styled attributes once, at construction,
 * and the shader is rebuilt on the next draw after a size change.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dalrevex.clearmaster.R;

public class GradientRadialCircleView extends View {

    private Paint paint;

    private int endColor;
    private int startColor;
    private int midColor;
    private float firstStop;
    private float stopRatio;

    private RadialGradient gradient;
    private boolean gradientDirty = false;

    public GradientRadialCircleView(Context context) {
        this(context, null);
    }

    public GradientRadialCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRadialCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientRadialCircleView, defStyleAttr, 0);
        endColor = ta.getColor(1, Color.parseColor("#66FFFFFF"));
        midColor = ta.getColor(0, Color.parseColor("#22FFFFFF"));
        firstStop = ta.getFloat(2, 0.8f);
        stopRatio = ta.getFloat(3, 0.66f);
        ta.recycle();
        startColor = Color.parseColor("#00FFFFFF");
        this.initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradientDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Height is not used, so the circle is centred at (width/2, width/2), and a view shorter
        // than it is wide clips its lower part.
        int radius = width / 2;

        if (gradientDirty || gradient == null) {
            int[] colors = new int[]{startColor, midColor, endColor};
            // With the defaults 0.8 and 0.66, the middle stop falls at 0.8 + 0.2 × 0.66 = 0.932 of
            // the radius; CLAMP keeps the start color everywhere inside 0.8.
            float secondStop = firstStop + (1 - firstStop) * stopRatio;
            float[] offsets = new float[]{firstStop, secondStop, 1f};
            gradient = new RadialGradient(radius, radius, radius, colors, offsets, Shader.TileMode.CLAMP);
            gradientDirty = false;
        }

        paint.setShader(gradient);
        canvas.drawCircle(radius, radius, radius, paint);
    }
}
