/*
 * Shows the feed-empty layout with a retry control whose taps go to the listener taken from the
 * bound CardFeedEmptyBean. setData has to run before a tap for the tap to reach anything, and
 * passing a null bean keeps the previous listener. refresh has an empty body.
 */
package com.obrinex.fraud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.feed.bean.CardFeedEmptyBean;
import com.obrinex.fraud.view.base.BaseFrameLayout;

public class FeedEmptyCard extends BaseFrameLayout {
    TextView retryView;

    private CardFeedEmptyBean bean;

    public FeedEmptyCard(Context context) {
        super(context);
    }

    public FeedEmptyCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedEmptyCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_lock_screen_feed_empty;
    }

    @Override
    protected void bindView(View view) {
        // The inflated root's layout params are replaced with full width and wrap-content height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        retryView = view.findViewById(R.id.tv_retry);
        // tv_retry is used without a null check, so the layout must contain that id.
        retryView.setOnClickListener(this::onRetryClicked);
    }

    private void onRetryClicked(View v) {
        // Before setData supplies a listener, taps are ignored.
        if (listener != null) {
            listener.onRetry();
        }
    }

    public void setData(CardFeedEmptyBean bean) {
        this.bean = bean;
        if (bean != null) {
            listener = bean.getListener();
        }
    }

    public void refresh() {

    }

    public interface RetryListener {
        void onRetry();
    }

    private RetryListener listener;
}
