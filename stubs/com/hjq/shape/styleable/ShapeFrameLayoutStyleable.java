// Stand-in for ShapeView's ShapeFrameLayoutStyleable (com.hjq.shape, not served): the indices of
// R.styleable.ShapeFrameLayout, which every Shape* stand-in reads.
package com.hjq.shape.styleable;

import android.yoctsxi.axkc.R;

public class ShapeFrameLayoutStyleable implements IShapeDrawableStyleable {
    @Override
    public int getShapeTypeStyleable() {
        return R.styleable.ShapeFrameLayout_shape_type;
    }

    @Override
    public int getRadiusStyleable() {
        return R.styleable.ShapeFrameLayout_shape_radius;
    }

    @Override
    public int getSolidColorStyleable() {
        return R.styleable.ShapeFrameLayout_shape_solidColor;
    }

    @Override
    public int getSolidGradientStartColorStyleable() {
        return R.styleable.ShapeFrameLayout_shape_solidGradientStartColor;
    }

    @Override
    public int getSolidGradientEndColorStyleable() {
        return R.styleable.ShapeFrameLayout_shape_solidGradientEndColor;
    }

    @Override
    public int getSolidGradientOrientationStyleable() {
        return R.styleable.ShapeFrameLayout_shape_solidGradientOrientation;
    }

    @Override
    public int getStrokeColorStyleable() {
        return R.styleable.ShapeFrameLayout_shape_strokeColor;
    }

    @Override
    public int getStrokeWidthStyleable() {
        return R.styleable.ShapeFrameLayout_shape_strokeWidth;
    }
}
