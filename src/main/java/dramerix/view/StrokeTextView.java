/*
 * Draws TextView text with a shadow in a color read from XML attributes, giving the glyphs a
 * tinted edge offset down and to the right.
 */
package dramerix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalrevex.clearmaster.R;

public class StrokeTextView extends AppCompatTextView {

    /**
     * Stays 0, a fully transparent color, when the view is built without attributes.
     */
    private int strokeColor = 0;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typeArr = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            // Reads index 0 of the StrokeTextView styleable and falls back to black when the
            // attribute is absent.
            strokeColor = typeArr.getColor(0, Color.BLACK);
            typeArr.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // Set on the view's own paint before super.onDraw, so the text drawn there carries the
        // shadow; the radius and both offsets are 1.
        paint.setShadowLayer(1.0f,1.0f,1.0f,strokeColor);
        super.onDraw(canvas);
    }
}
