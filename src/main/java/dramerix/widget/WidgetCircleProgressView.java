/*
 * Draws a circular progress ring: a filled disc, a full track ring, then a progress arc that
 * starts at the top and sweeps clockwise in proportion to progress over max, with optional numeric
 * percent text. All three paints are restyled at the start of every onDraw, so styling applied
 * between draws never carries over. The view always measures itself at 300 by 300 pixels. Setters
 * only store state, and setProgress is the one that triggers a redraw.
 */
package dramerix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.obrinex.fraud.utils.DensityUtils;

/**
 * 控件：圆环进度
 */
public class WidgetCircleProgressView extends View {
    /**
     * Created once in the constructor and reconfigured by configurePaints at each draw.
     */
    private Paint textPaint, fillPaint, arcPaint;

    private final static int[] highColors = new int[]{
            Color.parseColor("#25BFBF"),
            Color.parseColor("#25BFBF")};

    private final static int[] lowColors = new int[]{
            Color.parseColor("#25BFBF"), Color.parseColor("#25BFBF")};

    /**
     * Per instance; a view with autoColor on overwrites it at each draw.
     */
    private int[] activeColors = null;
    /**
     * Set only in onMeasure, so both stay 0 until the view has been measured.
     */
    private int viewSize;
    private int viewHeight;
    private float maxProgress = 100;

    private float progress = 0;
    private boolean textBold = true;
    /**
     * Used as both the oval inset and the ring thickness; insetting by the full width keeps the
     * centred stroke inside the view.
     */
    private final int strokeWidth = DensityUtils.dp2px(5.0F);
    private int backgroundColor = Color.parseColor("#FFFFFF");

    private int progressBackgroundColor = Color.parseColor("#EEEEEE");
    private boolean autoColor = true;
    private boolean withText = false;

    public WidgetCircleProgressView(Context context) {
        this(context, null);
    }

    public WidgetCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetCircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        arcPaint = new Paint();
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#333333"));
        fillPaint = new Paint();
    }

    private void configurePaints() {
        //填充的背景色
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(backgroundColor);

        //圆弧
        arcPaint.setAntiAlias(true);
        // This width is replaced by strokeWidth in onDraw before any arc is drawn.
        arcPaint.setStrokeWidth(40);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.TRANSPARENT); //下面要用到它的渐变，所以这里先设成透明
        // Clears a gradient left by the previous draw; a shader overrides the paint color, so the
        // track would otherwise be drawn with the gradient.
        arcPaint.setShader(null);

        //配置文字
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(90);
        textPaint.setColor(Color.BLACK);
        // Reapplied on each draw because the percent-sign step in onDraw switches this paint to
        // normal weight.
        if (textBold) {
            textPaint.setFakeBoldText(true);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textPaint.setFakeBoldText(false);
            textPaint.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Turns off the threshold-based color choice; onDraw reads index 0 and copies two entries, so
     * the array needs at least two colors.
     */
    public void setProgressColors(int[] colors) {
        activeColors = colors;
        autoColor = false;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        configurePaints();
        // Serves as x, y and radius of the disc, which assumes a square view; at 300 pixels it is
        // 150.
        int centerWidth = viewSize / 2;

        canvas.drawCircle(centerWidth, centerWidth, centerWidth, fillPaint); //画背景色

        //画圆环背景
        RectF oval = new RectF(strokeWidth, strokeWidth, viewSize - strokeWidth, viewHeight - strokeWidth);

        arcPaint.setColor(progressBackgroundColor);
        arcPaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(oval, 0, 360, false, arcPaint);

        // Example: progress 75 with max 100 gives 0.75, a sweep of 270 degrees.
        float per = progress / maxProgress;

        if (autoColor) {
            // Compares raw progress with 80 rather than the fraction; the two arrays currently
            // hold the same values.
            if (progress >= 80) {
                activeColors = highColors;
            } else {
                activeColors = lowColors;
            }
        }

        if(withText) {

            canvas.drawText((int) progress + "",//数字
                    centerWidth,//X坐标，圆心坐标
                    centerWidth + 35, //Y坐标，圆心坐标偏下一点点（大约文字高度的一半），要不然文字就偏上了
                    textPaint);

            // Restyles the paint for a smaller "%" drawn to the right of the number;
            // configurePaints restores it on the next draw.
            textPaint.setFakeBoldText(false);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTextSize(50);
            textPaint.setStrokeWidth(3);
            canvas.drawText("%", centerWidth + 75, centerWidth + 10, textPaint);
        }


        // Above one half, a two-color gradient from (2, 2) toward ((viewSize−2)·per, viewHeight−2)
        // colors the arc; at or below one half a solid first color is used, and zero progress
        // draws transparent.
        if (per > 0.5f) {
            int[] newColors = new int[2];
            System.arraycopy(activeColors, 0, newColors, 0, 2);
            Shader shader = new LinearGradient(2, 2,
                    (viewSize - 2) * per, viewHeight - 2,
                    newColors,
                    null,
                    Shader.TileMode.MIRROR);
            arcPaint.setShader(shader);
        } else if (per == 0) {
            arcPaint.setColor(Color.TRANSPARENT);
        } else {
            arcPaint.setColor(activeColors[0]);
        }
        // −90 degrees is the top of the circle, since Android measures angles clockwise from three
        // o'clock.
        canvas.drawArc(oval, -90, 360 * per, false, arcPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs entirely.
        viewSize = 300;
        viewHeight = 300;
        setMeasuredDimension(300, 300);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setMax(int max) {
        // Does not re-clamp progress that was already set.
        this.maxProgress = max;
    }

    public void setProgress(int progress) {
        // Clamps only from above, so negative values are kept; postInvalidate can be called from
        // any thread.
        this.progress = Math.min(progress, maxProgress);
       postInvalidate();
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
    }

    public void setTextBold(boolean textBold) {
        this.textBold = textBold;
    }

    public void setWithText(boolean withText) {
        this.withText = withText;
    }
}
