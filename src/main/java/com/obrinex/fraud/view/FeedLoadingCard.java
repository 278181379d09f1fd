/*
 * Shows the feed-loading layout and, on bind, loads a PAG animation from the app assets into its
 * PAGView and starts playing it. The bean passed to setData is stored but never read here, and
 * refresh has an empty body.
 */
package com.obrinex.fraud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.feed.bean.CardFeedLoadingBean;
import com.obrinex.fraud.view.base.BaseFrameLayout;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class FeedLoadingCard extends BaseFrameLayout {
    private PAGView pagView;

    private CardFeedLoadingBean bean;

    public FeedLoadingCard(Context context) {
        super(context);
    }

    public FeedLoadingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedLoadingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_lock_screen_feed_loading;
    }

    @Override
    protected void bindView(View view) {
        // The inflated root's layout params are replaced with full width and wrap-content height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pagView = view.findViewById(R.id.pag_loading);
        // The animation file is loaded again from assets on every bind, and the result is passed
        // to the view without a null check.
        PAGFile pagFile = PAGFile.Load(getContext().getAssets(), "feed_rocket_loading_animations.pag");
        pagView.setComposition(pagFile);
        pagView.setRepeatCount(-1);
        pagView.play();
    }

    public void setData(CardFeedLoadingBean bean) {
        this.bean = bean;
    }

    public void refresh() {

    }
}
