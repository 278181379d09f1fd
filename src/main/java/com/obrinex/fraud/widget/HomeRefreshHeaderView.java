/*
 * Implements the refresh header for a pull-to-refresh layout: a spinning icon and a tip text that
 * follow the pull, the refresh and the finish. onPullingDown and onPullReleasing switch the tip by
 * the pull fraction, and startAnim starts an endless icon rotation. onFinish posts a delayed
 * message through refreshHelper; handling that message hides both views and then calls the
 * layout's end listener. reset ends the rotation, drops any pending finish message and hides both
 * views.
 */
package com.obrinex.fraud.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.shell.app.R;

import cn.tkrefreshlayout.IHeaderView;

public class HomeRefreshHeaderView extends FrameLayout implements Handler.Callback, IHeaderView {
    private TextView tipsText;
    /**
     * Tags the delayed finish message so handleMessage and reset can recognise and remove it.
     */
    private final int messageWhat = 1;
    private ObjectAnimator rotateAnimator;
    private ImageView loadingIcon;
    /**
     * How long the header stays visible after a refresh finishes before the end listener is
     * called; setDelayMillis changes it only for later finishes.
     */
    private long delayMillis = 1000;
    cn.tkrefreshlayout.util.DelayHandler refreshHelper;
    private int refreshingStrId = R.string.uu_refreshing;

    public HomeRefreshHeaderView(Context context) {
        this(context, null);
    }

    public HomeRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshHelper = new cn.tkrefreshlayout.util.DelayHandler(this);
        initViews();
    }

    private void initViews() {
        View headerView = View.inflate(getContext(), R.layout.home_refresh_header_view, null);
        tipsText = (TextView) headerView.findViewById(R.id.tv);
        loadingIcon = (ImageView) headerView.findViewById(R.id.iv_loading);
        addView(headerView);
        // One full turn per second, repeated forever; a null interpolator gives linear motion, so
        // the speed is constant.
        rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(null);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    public void setTextColor(int textColor) {
        tipsText.setTextColor(textColor);
    }

    public void setRefreshingStrId(int id) {
        refreshingStrId = id;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        if (loadingIcon.getVisibility() != View.VISIBLE) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.setImageResource(R.mipmap.uu_pull_down_refresh);
        }
        if (tipsText.getVisibility() != View.VISIBLE) {
            tipsText.setVisibility(View.VISIBLE);
        }
        // The tip switches at a fraction of exactly 1, so 0.99 still shows the pull tip.
        if (fraction < 1f) {
            tipsText.setText(R.string.uu_pull_down_refresh);
        } else {
            tipsText.setText(R.string.uu_release_refresh);
        }
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        if (fraction < 1f) {
            tipsText.setText(R.string.uu_pull_down_refresh);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        tipsText.setText(refreshingStrId);
        tipsText.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.setImageResource(R.mipmap.uu_pull_down_refreshing);
        // isStarted keeps the rotation from restarting at 0° when startAnim is called again during
        // a refresh.
        if (rotateAnimator != null && !rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    @Override
    public void onFinish(cn.tkrefreshlayout.OnAnimEndListener animEndListener) {
        // The listener rides in the message object, so handleMessage can call it after
        // delayMillis, 1000 ms by default.
        Message msg = refreshHelper.obtainMessage(messageWhat, animEndListener);
        refreshHelper.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == messageWhat) {
            // the message carries the listener to notify once the header is hidden
            cn.tkrefreshlayout.OnAnimEndListener callback = (cn.tkrefreshlayout.OnAnimEndListener) msg.obj;
            loadingIcon.setVisibility(GONE);
            tipsText.setVisibility(GONE);
            callback.onAnimEnd();
        }
        return false;
    }

    @Override
    public void reset() {
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.end();
        }
        // Removing the pending message stops a finish posted before the reset from calling its
        // listener and hiding the views later.
        refreshHelper.removeMessages(messageWhat);
        loadingIcon.setVisibility(VISIBLE);
        loadingIcon.setImageResource(R.mipmap.uu_pull_down_refresh);
        tipsText.setText(R.string.uu_pull_down_refresh);
        loadingIcon.setVisibility(GONE);
        tipsText.setVisibility(GONE);
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setRefreshViewAlpha(float alpha) {
        if (tipsText != null) {
            tipsText.setAlpha(alpha);
        }
        if (loadingIcon != null) {
            loadingIcon.setAlpha(alpha);
        }
    }

    /**
     * Tints the icon and the text with the same color; the text color replaces any value set by
     * setTextColor.
     */
    public void setColor(int color) {
        if (loadingIcon != null) {
            loadingIcon.setColorFilter(color);
        }

        if (tipsText != null) {
            tipsText.setTextColor(color);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
