/*
 * Draws a bitmap from a resource trimmed from the bottom up by a progress value from 0 to 100,
 * always measuring itself at the bitmap's full pixel size. At progress p only the top (100 - p)
 * percent of the image rows is drawn, so the image shrinks upward as progress grows. The
 * constructor or setSrc loads the bitmap and resets both rects; setCurrentHeight animates progress
 * from its current value to a target, recomputing the rects on each frame and passing progress to
 * a HeightChangeListener on every step and at the end.
 */
package com.obrinex.fraud.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalrevex.clearmaster.R;

public class CleanSafeView extends AppCompatImageView {
    private Bitmap bitmap;
    private Paint paint;
    private Rect srcRect;
    private Rect dstRect;

    private int imageWidth;
    private int imageHeight;

    /**
     * A percentage of the image height from 0 to 100, not a pixel count; it starts at 0, which
     * draws the whole image.
     */
    private int currentHeight;
    private int srcResId;
    private ValueAnimator heightAnimator;

    private HeightChangeListener heightChangeListener;

    public void setHeightChangeListener(HeightChangeListener heightChangeListener) {
        this.heightChangeListener = heightChangeListener;
    }

    public void setSrc(int srcId) {
        this.srcResId = srcId;
        // The old bitmap is recycled before a new one is loaded so its pixel memory is released.
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            postInvalidate();
        }
        // Only a positive id loads a bitmap; with 0 nothing is drawn, while imageWidth and
        // imageHeight keep their earlier values and still drive onMeasure.
        if(srcResId > 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), srcResId);
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            srcRect = new Rect(0, 0, imageWidth, imageHeight);
            dstRect = new Rect(0, 0, imageWidth, imageHeight);
            postInvalidate();
        }
    }


    public interface HeightChangeListener {
        /**
         * _height is a negative pixel offset equal to the share of the image already hidden,
         * scaled by the progress.
         */
        void change(int _progress, int _height);
        void changeEnd(int _progress);
    }

    public CleanSafeView(Context context) {
        this(context, null);
    }

    public CleanSafeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanSafeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CleanSafeView, defStyle, 0);
        // When the attribute is not set, the fixed lh_safe_scan_fg_1 mipmap is used as the source.
        srcResId = a.getResourceId(0, android.yoctsxi.axkc.R.mipmap.lh_safe_scan_fg_1);
        a.recycle();
        initResources();
    }

    private void initResources() {
        if (srcResId > 0){
            bitmap = BitmapFactory.decodeResource(getResources(), srcResId);
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            srcRect = new Rect(0, 0, imageWidth, imageHeight);
            dstRect = new Rect(0, 0, imageWidth, imageHeight);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        currentHeight = 0;
    }

    public void setCurrentHeight(int _currentHeight, long duration) {
        // Cancelling the previous animator stops two animators from writing currentHeight at once;
        // the cancelled one still reports changeEnd.
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(currentHeight, _currentHeight);
        heightAnimator = animator;
        animator.setInterpolator(new LinearInterpolator());

        if(duration > 0) {
            animator.setDuration(duration);
        } else {
            // Without a duration it runs 60 ms per progress step, for example from 20 to 80: 60
            // steps × 60 = 3600 ms.
            animator.setDuration(Math.abs((_currentHeight - this.currentHeight) * 60));
        }

        animator.addUpdateListener(animation -> {
            // Once 100 is reached while heading to 100 or more, the animation is cancelled. A
            // cancelled ValueAnimator still calls onAnimationEnd, so changeEnd is still reported.
            if(currentHeight >= 100 && _currentHeight >= 100) {
                animator.cancel();
                return;
            }
            currentHeight = (int) ((float) animation.getAnimatedValue());
            // Example with imageHeight 400 at progress 25: 300 rows are drawn and change receives
            // -100.
            int height = (100 - currentHeight) * imageHeight / 100;
            srcRect = new Rect(0, 0, imageWidth, height);
            dstRect = new Rect(0, 0, imageWidth, height);
            if (heightChangeListener != null) {
                heightChangeListener.change(currentHeight, -imageHeight * currentHeight / 100);
            }
            postInvalidate();
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(heightChangeListener != null) {
                    heightChangeListener.changeEnd(currentHeight);
                }
            }
        });

        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(bitmap != null) {
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the view is always exactly the size of the
        // bitmap in pixels.
        int width = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(width, height);
    }

}
