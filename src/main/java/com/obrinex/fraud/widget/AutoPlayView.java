/*
 * Scrolls a bitmap vertically without end, drawing a wrapped copy so the image repeats with no
 * seam. The bitmap comes from styleable index 0, or a default mipmap. Styleable index 1, default
 * true, turns on a mask that fades the image out toward the top. At first draw the bitmap is
 * scaled to the view width. A ValueAnimator then moves scrollOffset from 0 to the scaled height
 * every 2 seconds, and onDraw reads that offset to pick the source rows. setVisibility starts or
 * stops the animation, and onSizeChanged restarts one that is still started, so its range follows
 * the new width.
 */
package com.obrinex.fraud.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dalrevex.clearmaster.R;

public class AutoPlayView extends View {

    private Bitmap sourceBitmap;

    private Bitmap scaledBitmap;
    private Paint bitmapPaint;

    private Rect dstRect;
    private Rect wrapSrcRect;
    private Rect wrapDstRect;
    private Rect viewRect;

    private int scrollOffset;

    private final int defaultResId;

    /**
     * dirty is set only in init, needsRedraw on each animator update; onDraw clears both.
     */
    private boolean dirty;
    private boolean needsRedraw;

    private int viewWidth, viewHeight;
    private int bitmapWidth, bitmapHeight;

    private ValueAnimator animator;

    private PorterDuffXfermode xfermode;
    private Paint maskPaint;
    private LinearGradient fadeGradient;
    private final boolean fadeEdges;

    public AutoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoPlayView, defStyleAttr, 0);
        defaultResId = typedArray.getResourceId(0,
                android.yoctsxi.axkc.R.mipmap.lh_clear_little_pic);
        fadeEdges = typedArray.getBoolean(1,
                true);
        typedArray.recycle();
        init();
    }

    private void init() {
        sourceBitmap = BitmapFactory.decodeResource(getResources(), defaultResId);
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);


        dstRect = new Rect();
        wrapSrcRect = new Rect();

        viewRect = new Rect();
        wrapDstRect = new Rect();

        // Holds -1 until the first animator update sets a real offset.
        scrollOffset = -1;
        dirty = true;
    }

    /**
     * viewWidth and viewHeight are set only here. Unless both sides are exact, the view becomes a
     * square the width of the source bitmap, e.g. a 300x600 bitmap gives a 300x300 view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int bitmapSize = MeasureSpec.makeMeasureSpec(bitmapWidth, MeasureSpec.EXACTLY);
            viewWidth = viewHeight = bitmapWidth;
            setMeasuredDimension(bitmapSize, bitmapSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = 0;
        if (fadeEdges) {
            count = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        }

        // Once scaledBitmap exists this condition is always true, so every frame draws.
        if (dirty || needsRedraw || scaledBitmap != null) {
            // Built once, at the width seen at first draw; a later size change keeps this scaled
            // bitmap.
            if (scaledBitmap == null) {
                Matrix matrix = new Matrix();
                float scaleSize = (float) viewWidth / (float) bitmapWidth;
                matrix.postScale(scaleSize, scaleSize);
                scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            }


            dirty = false;
            needsRedraw = false;

            // Scaled height, e.g. a 200x400 bitmap in a view 100 wide and 150 high gives
            // 400*100/200 = 200, so canvasHeightOffset is 50.
            int bmpScaledHeight = bitmapHeight * viewWidth / bitmapWidth;
            int canvasHeightOffset = bmpScaledHeight - viewHeight;

            // With the example numbers, an offset of 0 takes rows 50 to 200; dstRect here holds
            // the source region. As the offset grows the window moves up the bitmap, so the image
            // appears to move down.
            if (scrollOffset < canvasHeightOffset) {
                // Clip bitmap
                dstRect.set(
                        0,
                        canvasHeightOffset - scrollOffset,
                        viewWidth,
                        canvasHeightOffset - scrollOffset + viewHeight
                );

                viewRect.set(0, 0, viewWidth, viewHeight);

                canvas.drawBitmap(scaledBitmap, dstRect, viewRect, bitmapPaint);
            } else if (scrollOffset < bmpScaledHeight) {
                // Fill canvas
                dstRect.set(0, 0, viewWidth, bmpScaledHeight - scrollOffset);

                // With offset 120: rows 0 to 80 of the bitmap land at view rows 70 to 150, and the
                // wrap step below fills view rows 0 to 70 from bitmap rows 130 to 200.
                viewRect.set(0, viewHeight - bmpScaledHeight + scrollOffset, viewWidth, viewHeight);

                canvas.drawBitmap(scaledBitmap, dstRect, viewRect, bitmapPaint);

                // If wrap, fill gap
                wrapSrcRect.set(0, 2 * bmpScaledHeight - viewHeight - scrollOffset, viewWidth, bmpScaledHeight);
                wrapDstRect.set(0, 0, viewWidth, viewHeight - bmpScaledHeight + scrollOffset);

                canvas.drawBitmap(scaledBitmap, wrapSrcRect, wrapDstRect, bitmapPaint);
            } else {
                // Reached at the end value, offset 200, which takes rows 50 to 200 again, the same
                // as offset 0, so the loop restart does not jump.
                wrapSrcRect.set(0, canvasHeightOffset - scrollOffset + bmpScaledHeight, viewWidth, canvasHeightOffset - scrollOffset + bmpScaledHeight + viewHeight);
                wrapDstRect.set(0, 0, viewWidth, viewHeight);

                canvas.drawBitmap(scaledBitmap, wrapSrcRect, wrapDstRect, bitmapPaint);
            }
        }

        // The DST_IN mask multiplies the layer's alpha by the gradient: opaque at the bottom,
        // clear at the top. restoreToCount then draws the layer onto the canvas.
        if (fadeEdges) {
            maskPaint.setXfermode(xfermode);

            // Built once with the size at first draw.
            if (fadeGradient == null) {
                fadeGradient = new LinearGradient(viewWidth, viewHeight, viewWidth, 0, new int[]{
                        0xffffffff, 0x00000000
                }, null, Shader.TileMode.CLAMP);
                maskPaint.setShader(fadeGradient);
            }

            canvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint);
            maskPaint.setXfermode(null);

            canvas.restoreToCount(count);
        }
    }

    /**
     * Before layout viewWidth is 0, so the range is 0 to 0; onSizeChanged restarts the animator
     * once the real size is known. A bitmap width of 0 would divide by zero here.
     */
    public void startAnimation() {
        if (animator == null) {
            // One cycle scrolls exactly one scaled bitmap height. The range follows the size
            // known at each start.
            animator = ValueAnimator.ofInt(0, bitmapHeight * viewWidth / bitmapWidth);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(animation -> onAnimationUpdate(animation));
        }

        animator.setIntValues(0, bitmapHeight * viewWidth / bitmapWidth);
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (animator != null && animator.isStarted()) {
            animator.cancel();
            startAnimation();
        }
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        scrollOffset = (int) animation.getAnimatedValue();
        // onDraw draws the bitmap once it is built, or while dirty or needsRedraw is set.
        needsRedraw = true;
        // Invalidate only part of the view in this case
        postInvalidate(0, 0, viewWidth, viewHeight);
    }

    public void stopAnimation() {
        // Cancels only an animator that is actually running, and leaves scrollOffset where it
        // stopped.
        if (animator != null && animator.isRunning() && animator.isStarted()) {
            animator.cancel();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each VISIBLE call runs startAnimation, even while the animation is already playing.
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
