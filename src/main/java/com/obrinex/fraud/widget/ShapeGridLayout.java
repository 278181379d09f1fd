package com.obrinex.fraud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.hjq.shape.llu399u399u399.l;
import com.hjq.shape.u399l.lIIu399l;
import com.dalrevex.clearmaster.R;

public class ShapeGridLayout extends GridLayout {

    /**
     * One static instance is shared by every ShapeGridLayout.
     */
    private final static lIIu399l SHAPE_CONFIG = new lIIu399l();

    private final l shapeDrawableBuilder;

    public ShapeGridLayout(Context context) {
        this(context, null);
    }

    public ShapeGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the ShapeFrameLayout attributes, so this layout accepts the same shape attributes
        // as that class.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeFrameLayout);
        shapeDrawableBuilder = new l(this, typedArray, SHAPE_CONFIG);
        // The array is recycled only after l's constructor has used it.
        typedArray.recycle();
        shapeDrawableBuilder.lIIΙl();
    }

    public l getShapeDrawableBuilder() {
        return this.shapeDrawableBuilder;
    }
}
