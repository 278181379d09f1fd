package com.obrinex.fraud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * WaveProgressView drawn in a rounded rectangle, the shape of a battery body.
 */
public class WaveProgressRectangleView extends WaveProgressView {

    public WaveProgressRectangleView(Context context) {
        this(context, null);
    }

    public WaveProgressRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressNum(int target, int time) {
        setProgressNum((float) target, time);
    }

    @Override
    protected void clipShape(Canvas canvas, int w, int h) {
        Path clip = new Path();
        float radius = Math.min(w, h) / 8f;
        clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
    }
}
