/*
 * Footer view for a SmartRefreshLayout list that shows a fixed loading label with a spinning icon
 * while more items load. The constructor chain inflates the shared refresh layout and builds one
 * endless rotation animator. The refresh layout then drives that animator, starting rotation
 * through onStartAnimator and stopping it in onFinish, with detaching from the window as a second
 * stop. Most other interface callbacks are empty, so the footer's look does not change with drag
 * distance or state.
 */
package com.obrinex.fraud.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import cn.tkrefreshlayout.util.DelayHandler;

public class YoyoRefreshFooter extends FrameLayout implements Handler.Callback, RefreshFooter {

    private final int mode = 1;
    private final long animDuration = 1000;

    private LinearLayout llRefresh;
    private TextView tvText;
    private ImageView ivLoading;
    private ObjectAnimator rotateAnimator;
    /**
     * Constructed with this class as its Handler.Callback; handleMessage returns false, so
     * messages fall through to the handler's own processing.
     */
    DelayHandler helper = new DelayHandler(this);

    public YoyoRefreshFooter(Context context) {
        this(context, null);
    }

    public YoyoRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YoyoRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    private void initView(Context context) {
        // Inflated without a parent, so match-parent layout params are set by hand before adding
        // it to this frame.
        View view = View.inflate(getContext(), R.layout.feed_refresh_view, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        llRefresh = view.findViewById(R.id.ll_refresh);
        tvText = view.findViewById(R.id.tv);
        ivLoading = view.findViewById(R.id.iv_loading);
        addView(view);
        // Keeps the footer at least 60dp tall even if the inflated content measures shorter.
        setMinimumHeight(SmartUtil.dp2px(60));

        // One full turn per second; a null interpolator means linear motion, and a repeat count of
        // -1 means it never stops on its own.
        rotateAnimator = ObjectAnimator.ofFloat(ivLoading, "rotation", 0.0f, 360.0f);
        rotateAnimator.setDuration(animDuration);
        rotateAnimator.setInterpolator(null);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);

        tvText.setText(R.string.feed_text_loading);
        tvText.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.VISIBLE);
        ivLoading.setImageResource(R.mipmap.feed_pull_down_refreshing);
        // Image tinting by ColorStateList exists only from API 21, so older devices show the icon
        // untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivLoading.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer slide with the content instead of staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // The started check keeps repeated calls from restarting the spin mid-turn.
        if (rotateAnimator != null && !rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (rotateAnimator != null) {
            // Cancel leaves the icon at whatever angle it reached; the next start begins again
            // from 0.
            rotateAnimator.cancel();
        }
        // Returning 0 asks the layout for no extra delay before it closes the footer.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it does not keep running for a view that is no longer
        // shown.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /** refresh-layout-kernel 3 (the AndroidX build) asks this; false lets the layout animate the opening itself. */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }
}
