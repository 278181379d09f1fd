/*
 * Draws text with a shadow offset one pixel right and down, blurred by one pixel, in a colour read
 * from XML (black if unset).
 */
package xxx.view;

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
     * Stays 0, a fully transparent colour, when no attributes are given, so no shadow shows.
     */
    private int shadowColor;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            this.shadowColor = typedArray.getColor(0, Color.BLACK);
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // Reapplied on each draw before the text is painted, replacing any shadow set elsewhere.
        paint.setShadowLayer(1,1,1,shadowColor);
        super.onDraw(canvas);
    }

}
