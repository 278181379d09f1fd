// Stand-in for ShapeView's IShapeDrawableStyleable (com.hjq.shape, not served): which styleable
// index holds each shape attribute.
package com.hjq.shape.styleable;

public interface IShapeDrawableStyleable {
    int getShapeTypeStyleable();

    int getRadiusStyleable();

    int getSolidColorStyleable();

    int getSolidGradientStartColorStyleable();

    int getSolidGradientEndColorStyleable();

    int getSolidGradientOrientationStyleable();

    int getStrokeColorStyleable();

    int getStrokeWidthStyleable();
}
