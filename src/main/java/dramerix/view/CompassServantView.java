package dramerix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sound-level dial: a 240 degree arc from 0 to 120 dB with a needle at the current reading and the
 * reading written below it.
 */
public class CompassServantView extends View {

    private static final int MAX_DB = 120;
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;

    /**
     * Called after the needle moved to a new reading.
     */
    public interface ServantListener {
        void onServant();
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private ServantListener servantListener;
    private int decibel;

    public CompassServantView(Context context) {
        this(context, null);
    }

    public CompassServantView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.parseColor("#4FC3F7"));
        needlePaint.setColor(Color.parseColor("#F1612B"));
        textPaint.setColor(Color.parseColor("#222222"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setServantListener(ServantListener listener) {
        this.servantListener = listener;
    }

    /**
     * Readings outside 0..120 are held at the dial's ends.
     */
    public void setPointerDecibel(int db) {
        decibel = Math.max(0, Math.min(db, MAX_DB));
        setContentDescription(decibel + " dB");
        invalidate();
        if (servantListener != null) {
            servantListener.onServant();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size * 0.4f;
        arcPaint.setStrokeWidth(size * 0.04f);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);

        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * decibel / MAX_DB);
        needlePaint.setStrokeWidth(size * 0.02f);
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(angle) * radius * 0.85f),
                cy + (float) (Math.sin(angle) * radius * 0.85f), needlePaint);

        textPaint.setTextSize(size * 0.12f);
        canvas.drawText(decibel + " dB", cx, cy + radius * 0.7f, textPaint);
    }
}
