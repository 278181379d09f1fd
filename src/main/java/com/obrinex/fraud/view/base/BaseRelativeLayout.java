package com.obrinex.fraud.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Inflates getLayoutId() into itself during construction.
 */
public abstract class BaseRelativeLayout extends RelativeLayout {

    public BaseRelativeLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Runs inside the constructors, before subclass field initialisers. bindView must not depend
     * on subclass fields.
     */
    private void initLayout(Context context) {
        View view = inflate(getContext(), getLayoutId(), this);
        bindView(view);
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View view);

}
