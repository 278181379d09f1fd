/*
 * Header view for a SmartRefreshLayout feed that switches between a pull hint, a release hint and
 * a spinning loading state, then shows a line telling how many items were updated. onStateChanged
 * drives the text and icon from the layout's states. onFinish stops the spin, hides the refresh
 * row and fades in the update count, which the caller fills with setUpdateCount beforehand. The
 * isFirstLoad flag, set by the caller and cleared by onFinish, hides the pull and release hints
 * and shows loading text for the first load. showPullDown hides the count again for the next pull.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import cn.tkrefreshlayout.util.DelayHandler;

public class YoyoRefreshHeader extends FrameLayout implements Handler.Callback, RefreshHeader {

    private final int mode = 1;
    private final long animDuration = 1000;

    private LinearLayout llRefresh;
    private TextView tvTitle;
    private ImageView ivLoading;
    private LinearLayout llUpdateCount;
    private TextView tvUpdateCount;
    private ObjectAnimator rotateAnimator;
    DelayHandler helper = new DelayHandler(this);
    /**
     * True only between setFirstLoad(true) and the next onFinish, so only one refresh is treated
     * as the first load.
     */
    private boolean isFirstLoad;

    public YoyoRefreshHeader(Context context) {
        this(context, null);
    }

    public YoyoRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YoyoRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void initView(Context context) {
        View view = View.inflate(getContext(), R.layout.feed_refresh_view, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        llRefresh = view.findViewById(R.id.ll_refresh);
        tvTitle = view.findViewById(R.id.tv);
        ivLoading = view.findViewById(R.id.iv_loading);
        llUpdateCount = view.findViewById(R.id.ll_update_count);
        tvUpdateCount = view.findViewById(R.id.tv_update_count);
        addView(view);
        // Keeps the header at least 60dp tall regardless of the inflated content.
        setMinimumHeight(SmartUtil.dp2px(60));

        // Linear, endless rotation at one turn per second, started and stopped by the refresh
        // layout callbacks.
        rotateAnimator = ObjectAnimator.ofFloat(ivLoading, "rotation", 0.0f, 360.0f);
        rotateAnimator.setDuration(animDuration);
        rotateAnimator.setInterpolator(null);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
    }


    public void setTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setUpdateCount(int updateCount) {
        // Zero and negative counts both pick the no-update text; a count of 5 formats the update
        // string with 5.
        if (updateCount > 0) {
            // The text only comes into view when onFinish fades the count row in, so it must be
            // set before the refresh finishes.
            tvUpdateCount.setText(getContext().getString(R.string.feed_update_text, updateCount));
        } else {
            tvUpdateCount.setText(getContext().getString(R.string.feed_no_update_text));
        }
    }

    public void setFirstLoad(boolean firstLoad) {
        this.isFirstLoad = firstLoad;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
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
        // Skips start if already spinning, so a second call does not reset the angle.
        if (rotateAnimator != null && !rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        isFirstLoad = false;
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            // end() jumps to the final 360-degree value, which looks the same as 0, so the icon
            // stops upright.
            rotateAnimator.end();
        }
        llRefresh.setVisibility(View.INVISIBLE);
        fadeIn(llUpdateCount);
        // A 1000 ms delay keeps the header open after the finish so the 300 ms count animation is
        // seen before the layout closes it.
        return 1000;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // None shares the pull-down setup, so returning to rest resets the row and hides the
            // count.
            case None:
            case PullDownToRefresh:
                // During the first load the hints stay hidden, so no pull or release prompt
                // appears before the initial content arrives.
                if(isFirstLoad) {
                    llRefresh.setVisibility(View.INVISIBLE);
                } else {
                    showPullDown();
                }
                break;
            case ReleaseToRefresh:
                if(isFirstLoad) {
                    llRefresh.setVisibility(View.INVISIBLE);
                } else {
                    tvTitle.setText(R.string.feed_release_refresh);
                }
                break;
            case Refreshing:
                if(isFirstLoad) {
                    // The row hidden during the first load's pull phase is shown again once
                    // loading actually starts.
                    llRefresh.setVisibility(View.VISIBLE);
                }
                showRefreshing();
                break;
        }
    }

    public void showRefreshing(){
        // The first load reads as loading and later ones as refreshing.
        tvTitle.setText(isFirstLoad ? R.string.feed_text_loading : R.string.feed_refreshing);
        tvTitle.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.VISIBLE);
        ivLoading.setImageResource(R.mipmap.feed_pull_down_refreshing);
        // Tinting by ColorStateList exists from API 21; older devices show the icon untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivLoading.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
        }
    }

    public void showPullDown(){
        llRefresh.setVisibility(VISIBLE);
        // GONE rather than INVISIBLE removes the update-count row from layout until the next
        // onFinish fades it back in.
        llUpdateCount.setVisibility(GONE);
        ivLoading.setVisibility(VISIBLE);
        ivLoading.setImageResource(R.mipmap.feed_pull_down_refresh);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivLoading.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
        }
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(R.string.feed_pull_down_refresh);
    }

    private void fadeIn(View target) {
        // An already visible row is left as is, so the animation only runs when the row appears.
        if (target.getVisibility() == View.VISIBLE) {
            return;
        }
        target.setVisibility(View.VISIBLE);
        // Over 300 ms the row goes from half to full opacity while rising 50 pixels into place;
        // the set shares one interpolator for both.
        Animation fadeIn = new AlphaAnimation(0.5f, 1f);
        fadeIn.setDuration(300);
        Animation moveUp = new TranslateAnimation(0, 0, 50, 0);
        moveUp.setDuration(300);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(fadeIn);
        set.addAnimation(moveUp);
        target.startAnimation(set);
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

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /** refresh-layout-kernel 3 (the AndroidX build) asks this; false lets the layout animate the opening itself. */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }


}
