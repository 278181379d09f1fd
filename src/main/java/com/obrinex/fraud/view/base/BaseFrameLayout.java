package com.obrinex.fraud.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Inflates getLayoutId() into itself during construction, unless told not to.
 */
public abstract class BaseFrameLayout extends FrameLayout {

    public BaseFrameLayout(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * @param context
     * @param initLayoutNow whether to inflate the layout right away
     */
    public BaseFrameLayout(Context context, boolean initLayoutNow) {
        super(context);
        if (initLayoutNow) {
            initLayout(context);
        }
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Called from the constructors, before any subclass field initialisers run. bindView must not
     * rely on subclass fields. Subclasses constructed with initLayoutNow false can call this
     * later.
     */
    protected void initLayout(Context context) {
        View view = inflate(getContext(), getLayoutId(), this);
        bindView(view);
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View view);

}
