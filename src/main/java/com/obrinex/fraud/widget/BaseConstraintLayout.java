/*
 * Abstract ConstraintLayout that, from every constructor, inflates the layout named by getLayoutId
 * into itself and passes the result to initViews. Both hooks run inside the superclass
 * constructor, before subclass fields are initialized.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout {
    public BaseConstraintLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // With this layout as root the inflated views are attached here, and the returned view is
        // this layout itself.
        View view = inflate(getContext(),getLayoutId(),this);
        initViews(view);
    }


    protected abstract int getLayoutId();

    protected abstract void initViews(View view);
}
