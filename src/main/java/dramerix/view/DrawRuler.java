package dramerix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * A true-size ruler along the left edge of the screen: a tick each millimetre, a longer one each
 * half centimetre and a number each centimetre, spaced from the display's vertical density.
 */
public class DrawRuler extends View {

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int screenWidth;
    private final int screenHeight;
    private final float pixelsPerMm;

    public DrawRuler(Context context, int screenWidth, int screenHeight, DisplayMetrics dm) {
        super(context);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.pixelsPerMm = dm.ydpi / 25.4f;
        tickPaint.setColor(Color.parseColor("#222222"));
        tickPaint.setStrokeWidth(Math.max(1f, dm.density));
        textPaint.setColor(Color.parseColor("#222222"));
        textPaint.setTextSize(12 * dm.scaledDensity);
        setContentDescription(getLengthCm() + " cm");
    }

    /**
     * Whole centimetres that fit on the screen's height.
     */
    private int getLengthCm() {
        return pixelsPerMm > 0 ? (int) (screenHeight / pixelsPerMm / 10) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(screenWidth, screenHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pixelsPerMm <= 0) {
            return;
        }
        float shortTick = screenWidth * 0.04f;
        for (int mm = 0; mm * pixelsPerMm <= screenHeight; mm++) {
            float y = mm * pixelsPerMm;
            float length = mm % 10 == 0 ? shortTick * 3 : (mm % 5 == 0 ? shortTick * 2 : shortTick);
            canvas.drawLine(0, y, length, y, tickPaint);
            if (mm % 10 == 0 && mm > 0) {
                canvas.drawText(String.valueOf(mm / 10), length + 8, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
    }
}
