// Stand-in for ShapeView's ShapeDrawableBuilder (com.hjq.shape, JitPack only). Builds the view's
// background as a GradientDrawable from the shape attributes and the setters; intoBackground()
// puts it on the view.
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.hjq.shape.styleable.IShapeDrawableStyleable;

public class ShapeDrawableBuilder {
    private final View view;
    private int shape;
    private float radius;
    private int solidColor;
    private int[] solidGradientColors;
    /** Angle in degrees, as GradientDrawable's android:angle: 0 left to right, -90 top to bottom. */
    private int solidGradientOrientation;
    private int strokeColor;
    private int[] strokeGradientColors;
    private int strokeWidth;

    public ShapeDrawableBuilder(View view, TypedArray typedArray, IShapeDrawableStyleable styleable) {
        this.view = view;
        shape = typedArray.getInt(styleable.getShapeTypeStyleable(), GradientDrawable.RECTANGLE);
        radius = typedArray.getDimension(styleable.getRadiusStyleable(), 0);
        solidColor = typedArray.getColor(styleable.getSolidColorStyleable(), 0);
        if (typedArray.hasValue(styleable.getSolidGradientStartColorStyleable())
                && typedArray.hasValue(styleable.getSolidGradientEndColorStyleable())) {
            solidGradientColors = new int[] {
                    typedArray.getColor(styleable.getSolidGradientStartColorStyleable(), 0),
                    typedArray.getColor(styleable.getSolidGradientEndColorStyleable(), 0)};
        }
        solidGradientOrientation = typedArray.getInt(styleable.getSolidGradientOrientationStyleable(), 0);
        strokeColor = typedArray.getColor(styleable.getStrokeColorStyleable(), 0);
        strokeWidth = typedArray.getDimensionPixelSize(styleable.getStrokeWidthStyleable(), 0);
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        solidGradientColors = null;
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientColors(int startColor, int endColor) {
        solidGradientColors = new int[] {startColor, endColor};
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientOrientation(int orientation) {
        solidGradientOrientation = orientation;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        strokeGradientColors = null;
        return this;
    }

    public ShapeDrawableBuilder setStrokeGradientColors(int startColor, int endColor) {
        strokeGradientColors = new int[] {startColor, endColor};
        return this;
    }

    private GradientDrawable buildBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setCornerRadius(radius);
        if (solidGradientColors != null) {
            drawable.setOrientation(orientation(solidGradientOrientation));
            drawable.setColors(solidGradientColors);
        } else {
            drawable.setColor(solidColor);
        }
        if (strokeWidth > 0) {
            // A plain GradientDrawable strokes with one colour: a gradient stroke takes its start.
            drawable.setStroke(strokeWidth, strokeGradientColors != null ? strokeGradientColors[0] : strokeColor);
        }
        return drawable;
    }

    public void intoBackground() {
        view.setBackground(buildBackgroundDrawable());
    }

    private static GradientDrawable.Orientation orientation(int angle) {
        switch (((angle % 360) + 360) % 360) {
            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
