/*
 * Shows the layout_empty screen and forwards taps on its btn view to one optional ClickListener.
 * The listener can be set at any time, and taps that arrive before it is set are dropped.
 */
package com.obrinex.fraud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.widget.BaseFrameLayout;

public class EmptyView extends BaseFrameLayout {
    public interface ClickListener {
        void onClick();
    }

    TextView button;

    private final Context context;
    private ClickListener clickListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void initViews(View view) {
        // If the layout has no btn view, taps never reach the listener; only a direct notifyClick
        // call can reach it.
        button = view.findViewById(R.id.btn);
        if (button != null) {
            button.setOnClickListener(this::onButtonClicked);
        }
    }

    private void onButtonClicked(View v) {
        notifyClick();
    }

    /**
     * Package-private, so code in the same package can fire the listener without a tap; with no
     * listener set it does nothing.
     */
    void notifyClick() {
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_empty;
    }
}
