/*
 * Shows the optimize-animation layout through the BaseFrameLayout inflation flow: getLayoutId
 * names the layout, initViews looks up the background and rubbish image views, and detaching from
 * the window cancels the animator if one is set and then drops the reference.
 */
package com.obrinex.fraud.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

public class OptimizeAnimView extends BaseFrameLayout {
    private ImageView scanningBgView;
    private ImageView scanningRubbishView;

    private ValueAnimator animator;

    boolean animating = false;
    boolean paused = false;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_optimize_anim;
    }


    public OptimizeAnimView(Context context) {
        super(context);
    }

    public OptimizeAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptimizeAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        // Clipping is turned off for children and padding so the scanning images can draw past
        // this layout's edges instead of being cut off.
        setClipChildren(false);
        setClipToPadding(false);

        scanningBgView = findViewById(R.id.scanning_bg);
        scanningRubbishView = findViewById(R.id.scanning_rubbish);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }

}
