package com.obrinex.fraud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Battery gauge used while charging: a WaveProgressView whose wave height and label come from an
 * OnAnimationListener, with an optional second, paler wave behind the first.
 */
public class BatteryChargingProgressView extends WaveProgressRectangleView {

    public interface OnAnimationListener {
        float getWaveAmplitude(float currentFraction, float currentProgress);

        String getWaveLabel(float currentFraction, float currentProgress, float maxProgress);
    }

    private final Paint secondWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnAnimationListener listener;
    private boolean drawSecondWave;

    public BatteryChargingProgressView(Context context) {
        this(context, null);
    }

    public BatteryChargingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(0xFFFFFFFF);
        labelPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnAnimationListener(OnAnimationListener listener) {
        this.listener = listener;
    }

    public void setDrawSecondWave(boolean drawSecondWave) {
        this.drawSecondWave = drawSecondWave;
        invalidate();
    }

    public boolean isDrawSecondWave() {
        return drawSecondWave;
    }

    @Override
    protected float amplitude() {
        return listener != null ? listener.getWaveAmplitude(currentFraction, progress) : super.amplitude();
    }

    @Override
    protected void drawWave(Canvas canvas, int w, int h, Paint paint, float phase) {
        if (drawSecondWave) {
            secondWavePaint.setColor(paint.getColor());
            secondWavePaint.setAlpha(96);
            super.drawWave(canvas, w, h, secondWavePaint, 0.5f);
        }
        super.drawWave(canvas, w, h, paint, phase);
        String label = listener != null ? listener.getWaveLabel(currentFraction, progress, maxProgress) : null;
        if (label != null && !label.isEmpty()) {
            canvas.drawText(label, w / 2f, h / 2f, labelPaint);
        }
    }
}
