/*
 * Draws outlined text by rendering the same text twice in onDraw: first a stroke pass in
 * strokeColor, then a fill pass in strokeTextColor over it. Colors and stroke width come from
 * styled attributes or the setters, and each draw reads them. onMeasure widens wrap-content views
 * on both sides so the outline has room. strokeWidth is converted from dp for the paint and the
 * padding, but used raw as a pixel offset when positioning.
 */
package dramerix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import app.utils.DisplayUtil;

import com.dalrevex.clearmaster.R;

public class MStrokeTextView extends AppCompatTextView {

    int       strokeColor;
    int       strokeTextColor;
    int       drawX = -1;
    int       drawY = -1;
    private int strokeWidth = 2;
    /**
     * Skips initAttributes, so both colors stay 0, which is fully transparent, and strokeWidth
     * stays 2.
     */
    public MStrokeTextView(Context context) {
        super(context);
    }

    public MStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 增加边距
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // For strokeWidth 2, the width grows by twice the pixel size of 2dp. The height is
            // left as measured.
            int x = DisplayUtil.dp2px(getContext(), strokeWidth);
            setMeasuredDimension(getMeasuredWidth() + 2 * x, getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint tp = getPaint();

        int lineCount = getLineCount();
        // The cast applies before the multiplication. For example, ascent -38.2 and descent 10
        // give 48 per line and 96 for two lines, so a 120px view gets drawY 12.
        int   textActualHeight1 = (int) (tp.getFontMetrics().descent - tp.getFontMetrics().ascent) * lineCount;
        drawY = (getHeight() - textActualHeight1) / 2;
        drawX = strokeWidth;

        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        int mTextWidth         = getMeasuredWidth();
        // Only horizontal bits are compared. Any other value, such as START, keeps ALIGN_NORMAL
        // and the default offsets.
        int gravity            = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;

        switch (gravity) {
            case Gravity.LEFT:
                align = Layout.Alignment.ALIGN_NORMAL;
                break;
            case Gravity.RIGHT:
                align = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case Gravity.CENTER_HORIZONTAL:
                align = Layout.Alignment.ALIGN_CENTER;
                mTextWidth = getMeasuredWidth();
                drawY = (getHeight() - textActualHeight1) / 2 - strokeWidth;
                drawX = -strokeWidth;
                break;
        }

        // These calls change the view's own paint, and the StaticLayout draws with whatever state
        // tp holds at each draw call.
        tp.setStyle(Paint.Style.STROKE);
        tp.setStrokeJoin(Paint.Join.ROUND);
        tp.setColor(strokeColor);
        tp.setStrokeWidth(DisplayUtil.dp2px(getContext(), strokeWidth));
        tp.setFakeBoldText(true);
        canvas.translate(drawX, drawY);

        // Built once and drawn twice. super.onDraw is never called, so these draws are the only
        // text rendered.
        StaticLayout myStaticLayout1 = new StaticLayout(getText().toString(), tp, mTextWidth, align, 1.0F, 1.0F, false);
        myStaticLayout1.draw(canvas);
        // The fill covers the inner half of the stroke and leaves the outline around the glyphs.
        // Fake bold stays set.
        tp.setStrokeWidth(0.0f);
        tp.setStyle(Paint.Style.FILL);
        tp.setColor(strokeTextColor);
        myStaticLayout1.draw(canvas);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        // Reads index 2 for the stroke color, 0 for the fill color and 3 for the stroke width.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MStrokeTextView);
        strokeColor = attributes.getColor(2, 0x00000000);
        strokeTextColor = attributes.getColor(0, 0x00000000);
        strokeWidth = attributes.getInt(3, 2);
        attributes.recycle();
    }

    public void setStrokeColor(int strokeColor1) {
        strokeColor = strokeColor1;
    }

    public void setStrokeTextColor(int strokeTextColor1) {
        strokeTextColor = strokeTextColor1;
    }

    public void setStrokeWith(int w) {
        strokeWidth = w;
    }
}
