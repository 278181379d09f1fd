/*
 * Pull-to-refresh header for the tkrefreshlayout refresh layout, showing a text line and a loading
 * icon. While pulling, the text switches between pull-down and release prompts at full height.
 * startAnim shows the refreshing text and spins the icon endlessly. onFinish posts a message
 * through the DelayHandler that returns to handleMessage one animation duration later to signal
 * the end. reset stops the spin, cancels that pending message and restores the pull-down icon and
 * text with the update-count row hidden.
 */
package app.feed.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import cn.tkrefreshlayout.util.DelayHandler;
import cn.tkrefreshlayout.IHeaderView;

public class FeedRefreshView extends FrameLayout implements Handler.Callback, IHeaderView {

    /**
     * What-code of the delayed finish message; reset removes pending messages with it, so a reset
     * cancels a pending onAnimEnd.
     */
    private final int refreshMessage = 1;
    private LinearLayout refreshLayout;
    private LinearLayout updateCountLayout;
    private TextView refreshText;
    private TextView updateCountText;
    private ImageView loadingIcon;
    /**
     * One full spin lasts this long, and onFinish waits the same time before reporting the end.
     */
    private final long animationDuration = 1000L;
    private ObjectAnimator rotateAnimator;
    /**
     * Built with this view as its Handler.Callback, so its messages arrive in handleMessage.
     */
    DelayHandler handler = new DelayHandler(this);
    /**
     * Text shown while refreshing, feed_refreshing by default. setRefreshingStr writes this
     * field.
     */
    private int refreshingStr = R.string.feed_refreshing;
    /**
     * String resource shown once the pull reaches full height; setReleaseRefreshStr replaces it.
     */
    private int releaseRefreshStr = R.string.feed_release_refresh;

    public FeedRefreshView(Context context) {
        this(context, null);
    }

    public FeedRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The layout is inflated without a parent and then added as a child of this frame. A null
     * interpolator gives linear rotation, and the infinite restart repeat spins from 0 to 360
     * degrees until ended.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.feed_refresh_view, null);
        refreshLayout = (LinearLayout) view.findViewById(R.id.ll_refresh);
        refreshText = (TextView) view.findViewById(R.id.tv);
        loadingIcon = (ImageView) view.findViewById(R.id.iv_loading);

        updateCountLayout = (LinearLayout)view.findViewById(R.id.ll_update_count);
        updateCountText = (TextView) view.findViewById(R.id.tv_update_count);

        addView(view);
        rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0.0F, 360.0F);
        rotateAnimator.setDuration(animationDuration);
        rotateAnimator.setInterpolator(null);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    public void setTextColor(int textColor) {
        refreshText.setTextColor(textColor);
    }

    public void setUpdateCount(int updateCount) {
        if (updateCount > 0) {
            // A positive count fills the update text's format argument, for example 5; zero or a
            // negative count shows the no-update text.
            updateCountText.setText(getContext().getString(R.string.feed_update_text, updateCount));
        } else {
            updateCountText.setText(getContext().getString(R.string.feed_no_update_text));
        }
    }

    public void setReleaseRefreshStr(int releaseStr) {
        this.releaseRefreshStr = releaseStr;
    }

    /**
     * Takes a string resource id; it applies the next time startAnim sets the text.
     */
    public void setRefreshingStr(int refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    /**
     * Pulling first resets through reset() while the update-count row is still showing. From
     * fraction 1.0 up the release text shows, and below it the pull-down text.
     */
    @Override
    public void onPullingDown(float fraction, float pullDownHeight, float maxHeadHeight) {
        // Once reset has hidden the row, this check keeps later pull events from resetting again.
        if (updateCountLayout.getVisibility() != View.GONE) {
            reset();
        }
        if (fraction < 1.0F) {
            refreshText.setText(R.string.feed_pull_down_refresh);
        } else {
            refreshText.setText(releaseRefreshStr);
        }
    }

    @Override
    public void onPullReleasing(float fraction, float pullDownHeight, float maxHeadHeight) {
        // At or above full height the release text stays until startAnim replaces it.
        if (fraction < 1.0F) {
            refreshText.setText(R.string.feed_pull_down_refresh);
        }
    }

    @Override
    public void startAnim(float currentHeadHeight, float headHeight) {
        refreshText.setText(refreshingStr);
        refreshText.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.setImageResource(R.mipmap.feed_pull_down_refreshing);
        // setImageTintList needs API level 21, so older devices keep the untinted icon.
        if (Build.VERSION.SDK_INT >= 21) loadingIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));
        // The isStarted check keeps a repeated startAnim from restarting the spin mid-refresh.
        if (rotateAnimator != null && !rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    @Override
    public void onFinish(cn.tkrefreshlayout.OnAnimEndListener animEndListener) {
        // The end callback is delayed one animation duration so the spin stays visible; a reset
        // before then removes the message.
        handler.sendMessageDelayed(handler.obtainMessage(refreshMessage, animEndListener), animationDuration);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == refreshMessage) {
            ((cn.tkrefreshlayout.OnAnimEndListener) message.obj).onAnimEnd();
        }
        // Per Handler.Callback, returning false lets the handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void reset() {
        // end() jumps the rotation to its final 360 degrees, which looks the same as the start.
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.end();
        }

        handler.removeMessages(refreshMessage);
        refreshLayout.setVisibility(View.VISIBLE);
        updateCountLayout.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingIcon.setImageResource(R.mipmap.feed_pull_down_refresh);
        if (Build.VERSION.SDK_INT >= 21) loadingIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#333333")));

        refreshText.setVisibility(View.VISIBLE);
        refreshText.setText(R.string.feed_pull_down_refresh);
    }

    @Override
    public View getView() {
        // The header's view is this frame itself.
        return this;
    }

}
