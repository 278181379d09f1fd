/*
 * A CardView that rounds each corner separately. The constructor reads four corner radii from
 * styled attributes, clears the card's single radius and sets a plain ColorDrawable background.
 * onDraw then clips the canvas to a round rect built from those radii before the card draws. The
 * radii are final, so changing them needs a new view.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.yoctsxi.axkc.R;

import androidx.cardview.widget.CardView;

public class RadiusCardView extends CardView {

    private final float bottomLeftRadius;
    private final float bottomRightRadius;
    private final float topLeftRadius;
    private final float topRightRadius;

    public RadiusCardView(Context context) {
        this(context, null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.materialCardViewStyle);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shared CardView radius is set to zero so that only the per-corner clip in onDraw
        // shapes the corners.
        setRadius(0f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.dalrevex.clearmaster.R.styleable.RadiusCardView);
        // Attributes are read by raw index (2 top-left, 3 top-right, 1 bottom-right, 0
        // bottom-left), so this mapping must match the RadiusCardView styleable order; a missing
        // attribute gives 0, a square corner.
        topLeftRadius = typedArray.getDimension(2, 0f);
        topRightRadius = typedArray.getDimension(3, 0f);
        bottomRightRadius = typedArray.getDimension(1, 0f);
        bottomLeftRadius = typedArray.getDimension(0, 0f);
        typedArray.recycle();
        setBackground(new ColorDrawable());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();
        // addRoundRect takes eight values, an x and a y radius per corner, clockwise from
        // top-left; each pair repeats one value, so every corner is a circular arc.
        float[] radii = new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }

    private RectF getRectF() { // 获取区域
        Rect rect = new Rect();
        this.getDrawingRect(rect);
        return new RectF(rect);
    }

}
