/*
 * Draws a horizontal rounded progress bar with three parts: a grey track, an orange gradient fill
 * whose width is the measured width times percent, and, until finished, a small slanted tip at the
 * fill's end plus a percent label to its right. setPercent and setFinish only update fields and
 * call postInvalidate, so onDraw picks up the new state on the next frame. strokeWidth comes from
 * styleable index 0 and defaults to 15.
 */
package dramerix.view;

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
    private final Context context;
    private Paint progressPaint;
    private Paint trackPaint;
    private final float strokeWidth;
    private float progress;
    /**
     * progress and maxProgress are set in initPaints, but onDraw reads only percent, which
     * setPercent stores as a fraction of 1.
     */
    private float maxProgress;
    private float percent;
    private boolean finished;
    private RectF progressRect;
    private RectF backgroundRect;
    private String percentText;
    private Rect textBounds;
    private Paint textPaint;
    private Path path;
    private Paint tipPaint;

    public UpdateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UpdateProgressView);
        strokeWidth = typedArray.getDimension(0, 15);
        typedArray.recycle();
        initPaints();
    }

    private void initPaints() {
        progress = 0;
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

        tipPaint = new Paint();
        tipPaint.setStyle(Paint.Style.FILL);
        tipPaint.setAntiAlias(true);
        tipPaint.setStrokeCap(Paint.Cap.ROUND);
        tipPaint.setColor(Color.parseColor("#ff9a38"));

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(Color.parseColor("#eaeaea"));
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#989898"));
        textPaint.setTextSize(DensityUtils.dp2px(context, 12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rects and the gradient are rebuilt each frame from the measured size, so a resize or
        // a new percent needs no extra bookkeeping.
        backgroundRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        progressRect = new RectF(0, 0, getMeasuredWidth() * percent, getMeasuredHeight());

        LinearGradient linearGradient = new LinearGradient(0, 0, getMeasuredWidth() * percent, 0,
                Color.parseColor("#ffb950"), Color.parseColor("#ff9a38"),
                Shader.TileMode.CLAMP);
        progressPaint.setShader(linearGradient);

        canvas.drawRoundRect(backgroundRect, 20, 20, trackPaint);
        if (!finished) {
            // The tip is drawn only when the fill end is past 20 px. For a 300 px wide view at
            // 50%, the fill ends at 150 and the quadrilateral spans x 130 to 170. It is drawn
            // before the fill, so the fill covers its left part.
            if (getMeasuredWidth() * percent > 20) {
                path = new Path();
                path.moveTo(getMeasuredWidth() * percent - 20, 0);
                path.lineTo(getMeasuredWidth() * percent - 20, getMeasuredHeight());
                path.lineTo(getMeasuredWidth() * percent, getMeasuredHeight());
                path.lineTo(getMeasuredWidth() * percent + 20, 0);
                path.close();
                canvas.drawPath(path, tipPaint);
            }
        }
        canvas.drawRoundRect(progressRect, 20, 20, progressPaint);

        if (!finished) {
            textPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);
            int length = textBounds.width();
            int height = textBounds.height();
            // Example: a fill end of 150 and a text width of 24 give x 162, so the label starts
            // half its own width to the right of the fill end. y uses integer division: a text
            // height of 16 and a view height of 40 give (40 + 8 + 4) / 2 = 26 as the baseline.
            float x = (getMeasuredWidth() * percent + length / 2);
            float y = (getMeasuredHeight() + height / 2 + height / 4) / 2;
            canvas.drawText(percentText, x, y, textPaint);
        }
    }

    public void setPercent(int p) {
        // p is not clamped; 50 gives 0.5 and the label "50%".
        this.percent = p / 100f;
        this.percentText = String.valueOf(p) + "%";
        postInvalidate();
    }

    public void setFinish(boolean finish) {
        finished = finish;
        postInvalidate();
    }
}
