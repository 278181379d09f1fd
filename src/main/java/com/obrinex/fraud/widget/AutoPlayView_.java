/*
 * Loops an image by stacking two copies of one drawable, the second right under the first, and
 * animating the view's scroll position through one drawable height. The default image is a mipmap.
 * setDrawable swaps the image and rebuilds both copies. startSlide cancels any earlier animator
 * and builds a new one, repeating every 300 ms.
 */
package com.obrinex.fraud.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.yoctsxi.axkc.R;

public class AutoPlayView_ extends View {
    int drawableWidth;
    int drawableHeight;
    Drawable topDrawable;
    Drawable bottomDrawable;
    ValueAnimator slideAnimator;
    private int drawableResId = -1;

    public AutoPlayView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    private void initDrawables() {
        Resources resources = getResources();
        topDrawable = resources.getDrawable(drawableResId < 0 ? R.mipmap.lh_clear_animotor_bg : drawableResId);
        // The drawable's minimum size sets both its bounds and the view height used in onMeasure.
        drawableWidth = topDrawable.getMinimumWidth();
        drawableHeight = topDrawable.getMinimumHeight();
        topDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
        bottomDrawable = getResources().getDrawable(drawableResId < 0 ? R.mipmap.lh_clear_animotor_bg : drawableResId);
        // The second copy sits directly below the first, so any scroll between 0 and one height
        // keeps the view covered.
        bottomDrawable.setBounds(0, drawableHeight, drawableWidth, 2 * drawableHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Unless both sides are exact, the view takes the full screen width and one drawable
            // height.
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                    MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(drawableHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        topDrawable.draw(canvas);
        bottomDrawable.draw(canvas);
    }

    public void slideIn(){
        startSlide(false);
    }

    /**
     * scrollTo moves the content up by the value. false runs from the height down to 0, so the
     * image travels down; true runs 0 to height, so it travels up.
     */
    public void startSlide(boolean reverse) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        if (reverse) {
            slideAnimator = ValueAnimator.ofInt(0, drawableHeight);
        } else {
            slideAnimator = ValueAnimator.ofInt(drawableHeight, 0);
        }
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.setRepeatCount(ValueAnimator.INFINITE);
        slideAnimator.setDuration(300);
        slideAnimator.setRepeatMode(ValueAnimator.RESTART);
        slideAnimator.addUpdateListener(animation -> onSlideUpdate(animation));
        slideAnimator.start();
    }

    private void onSlideUpdate(ValueAnimator animation) {
        int scrollOffset = (int) animation.getAnimatedValue();
        scrollTo(0, scrollOffset);
    }

    public void stopSlide() {
        // The scroll position stays wherever the animator stopped.
        if (slideAnimator != null && slideAnimator.isRunning() && slideAnimator.isStarted()) {
            slideAnimator.cancel();
        }
    }

    /**
     * A running animator keeps the range from the old height until startSlide is called again.
     */
    public void setDrawable(int drawableResId) {
        this.drawableResId = drawableResId;
        initDrawables();
        requestLayout();
    }
}
