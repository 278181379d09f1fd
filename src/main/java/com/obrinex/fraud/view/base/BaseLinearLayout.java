package com.obrinex.fraud.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Inflates getLayoutId() into itself during construction.
 */
public abstract class BaseLinearLayout extends LinearLayout {

    /**
     * Set before initLayout runs, so bindView can already use it.
     */
    protected final String simpleName = getClass().getSimpleName();

    public BaseLinearLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // With this layout as root, inflate returns this layout, so bindView receives the
        // container rather than the inflated root.
        View view = inflate(getContext(), getLayoutId(), this);
        bindView(view);
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View view);

}
