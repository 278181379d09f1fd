/*
 * Draws a rounded progress bar filled left to right with a gradient, with a pointed tip at the
 * fill's end and a percentage label just past it. Callers drive it through setPercent, which
 * stores a 0 to 1 fraction and the label, and setFinish, which hides the tip and label. Both ask
 * for a redraw, and onDraw rebuilds every shape from the measured size on each pass.
 */
package xxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.obrinex.fraud.utils.DensityUtils;
import com.dalrevex.clearmaster.R;

public class UpdateProgressView extends View {
    private RectF trackRect;
    private RectF progressRect;
    private Paint progressPaint;
    private Paint trackPaint;
    private Paint arrowPaint;
    private float minProgress;
    private float maxProgress;
    private float percent;
    private Paint textPaint;
    private String percentText;
    private Rect textBounds;
    private final float strokeWidth;
    private final Context context;
    private Path arrowPath;
    private boolean finished;

    public UpdateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Index 0 of the styleable is the stroke width in pixels, 15 when the attribute is absent.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UpdateProgressView);
        strokeWidth = typedArray.getDimension(0, 15);
        typedArray.recycle();

        initPaints();
    }

    private void initPaints() {
        minProgress = 0;
        maxProgress = 100;
        percent = 0;
        finished = false;

        percentText = "0%";
        textBounds = new Rect();

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        arrowPaint = new Paint();
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeCap(Paint.Cap.ROUND);
        arrowPaint.setColor(Color.parseColor("#ff9a38"));

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(Color.parseColor("#eaeaea"));
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#989898"));
        textPaint.setTextSize(DensityUtils.toPx(context, 12f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        trackRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());

        progressRect = new RectF(0, 0, getMeasuredWidth() * percent, getMeasuredHeight());

        // The gradient spans only the filled width, so its whole colour range always fits the
        // current fill.
        LinearGradient linearGradient = new LinearGradient(0, 0, getMeasuredWidth() * percent, 0,
                Color.parseColor("#ffb950"), Color.parseColor("#ff9a38"), Shader.TileMode.CLAMP);
        progressPaint.setShader(linearGradient);
        canvas.drawRoundRect(trackRect, 20, 20, trackPaint);

        if (!finished) {
            // The tip appears only once the fill passes 20 pixels: in a 400-pixel view,
            // setPercent(5) gives exactly 20 and no tip, while setPercent(6) gives 24 and a tip.
            if (getMeasuredWidth() * percent > 20) {
                // The shape starts 20 pixels inside the fill's end and slants out to 20 pixels
                // beyond it at the top. The fill drawn next covers most of its left part, leaving
                // a wedge that points right.
                arrowPath = new Path();
                arrowPath.moveTo(getMeasuredWidth() * percent - 20, 0);
                arrowPath.lineTo(getMeasuredWidth() * percent - 20, getMeasuredHeight());
                arrowPath.lineTo(getMeasuredWidth() * percent, getMeasuredHeight());
                arrowPath.lineTo(getMeasuredWidth() * percent + 20, 0);
                arrowPath.close();
                canvas.drawPath(arrowPath, arrowPaint);
            }
        }

        canvas.drawRoundRect(progressRect, 20, 20, progressPaint);


        if (!finished) {
            textPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);
            int width = textBounds.width();
            int height = textBounds.height();
            // The label starts half its own width past the fill's end; in a 400-pixel view at 50%
            // with text 30 pixels wide, x is 200 + 15 = 215.
            float x = getMeasuredWidth() * percent + width / 2;
            // Integer arithmetic sets the baseline; with a view height of 40 and text 12 pixels
            // tall, y is (40 + 6 + 3) / 2 = 24.
            float y = (getMeasuredHeight() + height / 2 + height / 4) / 2;
            canvas.drawText(percentText, x, y, textPaint);
        }
    }

    /**
     * Expects 0 to 100: 45 becomes the fraction 0.45 and the label "45%". postInvalidate lets this
     * be called off the UI thread.
     */
    public void setPercent(int percent) {
        this.percent = percent / 100f;
        this.percentText = String.valueOf(percent).concat("%");
        postInvalidate();
    }


    /**
     * True hides the tip and the label, leaving only the track and the fill.
     */
    public void setFinish(boolean finish) {
        this.finished = finish;
        postInvalidate();
    }


}
