/*
 * Fills a BaiduFeedCard from its bean and attaches a view-show tracker that reports a lock-screen
 * ad show when the scene is "lock_screen". Only setData depends on the bean type; the tracker
 * steps sit outside that check and run on every bind. Each bind swaps out the previous tracker,
 * which is held in trackingView. recycle calls the card's own recycle rather than clearData.
 */
package app.adapter.card;

import android.text.TextUtils;
import android.view.View;

import dramerix.adapter.view.BaiduFeedCard;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardBaiduFeedBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.view.NativeEmptyView;

public class BaiduFeedViewHolder extends BaseCardViewHolder {
    BaiduFeedCard card;
    String scene;
    private NativeEmptyView trackingView;

    public BaiduFeedViewHolder(BaiduFeedCard card, String scene) {
        super(card);
        this.card = card;
        this.scene = scene;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            // A bean of another type leaves the card's data unchanged, but the tracker below is
            // still replaced.
            if (data instanceof CardBaiduFeedBean) {
                card.setData((CardBaiduFeedBean) data);
            }
        }
        // Runs on every bind, so each call builds a new tracker, even when the bean did not match.
        final NativeEmptyView nativeEmptyView = new NativeEmptyView(itemView.getContext(), itemView);
        nativeEmptyView.setListener(new NativeEmptyView.ViewStateListener() {
            @Override
            public void onViewShown(View wetherHasFocuse) {
                if (TextUtils.equals(scene, "lock_screen")) {
                    EventReporter.reportLockScreenAdShow();
                }
            }

            @Override
            public void onHidden() {

            }

            @Override
            public void onShown() {

            }

            @Override
            public void onFocusChanged(boolean hasFocus) {

            }
        });
        nativeEmptyView.setNeedCheckingShow(true);
        // Taking out the previous tracker means at most one stays in the card after repeated
        // binds.
        if (trackingView != null) {
            card.removeView(trackingView);
        }
        trackingView = nativeEmptyView;
        card.addView(nativeEmptyView);
    }

    @Override
    public void recycle() {
        if (card != null) {
            card.recycle();
        }
    }
}
