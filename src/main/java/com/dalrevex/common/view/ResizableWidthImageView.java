/*
 * ImageView that derives its width from the height it is given and keeps an aspect ratio. It uses
 * the drawable's intrinsic size when that is known, otherwise a ratio supplied earlier through
 * setSize, and only then falls back to normal ImageView measuring.
 */
package com.dalrevex.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/*
 *
 * 根据高度 自适应宽度的 ImageView 效果
 *
 * 在图片未加载完成时，会因为图片的宽度和高度都是 0 使得 layout 过程中 ImageView 的宽度会坍塌
 * 使用这个类可以避免该问题
 *
 * 使用 setSize 方法给其设置一个默认 宽高比例
 *
 */
public class ResizableWidthImageView extends AppCompatImageView {
    int originalWidth;
    int originalHeight;

    public ResizableWidthImageView(Context context) {
        this(context, null);
    }

    public ResizableWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Height comes from the spec whatever its mode, and the width is rounded up; height
            // 100 with a 300 by 200 drawable gives ceil(150.0) = 150.
            int width = (int) Math.ceil((float) height * (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight());
            setMeasuredDimension(width, height);
        } else if (originalWidth > 0 && originalHeight > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = (int) Math.ceil((float) height * (float) originalWidth / (float) originalHeight);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Non-positive sizes are ignored and the previous ratio is kept; no relayout is requested, so
     * the ratio applies at the next measure pass.
     */
    public void setSize(int originalWidth, int originalHeight) {
        if (originalWidth > 0 && originalHeight > 0) {
            this.originalWidth = originalWidth;
            this.originalHeight = originalHeight;
        }
    }
}
