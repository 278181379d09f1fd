/*
 * GridLayout whose background is drawn from shape attributes. The constructor reads the
 * ShapeFrameLayout styleable, hands it together with a shared ShapeFrameLayoutStyleable config to
 * ShapeDrawableBuilder, and installs the result as the background.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.styleable.ShapeFrameLayoutStyleable;
import com.dalrevex.clearmaster.R;

public class ShapeGridLayout extends GridLayout {

    /**
     * One static instance serves every grid layout and is only passed to the builder.
     */
    private final static ShapeFrameLayoutStyleable SHAPE_CONFIG = new ShapeFrameLayoutStyleable();

    private final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeGridLayout(Context context) {
        this(context, null);
    }

    public ShapeGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeFrameLayout);
        shapeDrawableBuilder = new ShapeDrawableBuilder(this, typedArray, SHAPE_CONFIG);
        // The array is recycled only after ShapeDrawableBuilder's constructor has used it.
        typedArray.recycle();
        shapeDrawableBuilder.intoBackground();
    }

    /**
     * Callers get the same builder that produced the current background.
     */
    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return this.shapeDrawableBuilder;
    }
}
