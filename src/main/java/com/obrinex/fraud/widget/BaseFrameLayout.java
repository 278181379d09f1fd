/*
 * Abstract FrameLayout that, from every constructor, inflates getLayoutId into itself, sets layout
 * params and calls initViews. Both hooks run before subclass field initializers, so subclasses
 * must not give initializers to fields set in initViews.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseFrameLayout extends FrameLayout {
    public BaseFrameLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        View view = inflate(getContext(),getLayoutId(),this);
        // Inflating with a root returns this layout, so these MATCH_PARENT by WRAP_CONTENT params
        // apply to this view itself.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        initViews(view);
    }

    public void clearViews() {
        // Subclass fields that cached child views still point at the removed views afterwards.
        removeAllViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);
}
