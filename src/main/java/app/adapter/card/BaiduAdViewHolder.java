/*
 * Fills a BaiduAdCard from an ad bean and, on each matching bind, attaches a new NativeEmptyView
 * inside the card. That view's onViewShown callback reports a lock-screen ad show, but only when
 * this holder was built with the "lock_screen" scene. trackingView keeps the view from the
 * previous bind so it can be removed before the new one is added, leaving one tracker per card.
 * recycle clears the card's data but leaves the tracker attached until the next bind.
 */
package app.adapter.card;

import android.text.TextUtils;
import android.view.View;

import dramerix.adapter.view.BaiduAdCard;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardBaiduAdBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.view.NativeEmptyView;

public class BaiduAdViewHolder extends BaseCardViewHolder{
    private final BaiduAdCard card;
    private final String scene;
    /**
     * Tracker added by the latest matching bind; it stays null until the first one.
     */
    private NativeEmptyView trackingView;

    public BaiduAdViewHolder(BaiduAdCard itemView, String scene) {
        super(itemView);
        this.card = itemView;
        this.scene = scene;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null && data instanceof CardBaiduAdBean) {
            // The scene is passed to the card and is also kept here for the show check below.
            card.setData((CardBaiduAdBean) data, scene);
            final NativeEmptyView nativeEmptyView = new NativeEmptyView(itemView.getContext(), itemView);
            nativeEmptyView.setListener(new NativeEmptyView.ViewStateListener() {
                @Override
                public void onViewShown(View wetherHasFocuse) {
                    // TextUtils.equals handles null, so a holder built with a null scene never
                    // reports.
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
            // Removing the old tracker first keeps rebinds of a reused holder from stacking
            // trackers.
            if (trackingView != null) {
                card.removeView(trackingView);
            }
            trackingView = nativeEmptyView;
            card.addView(nativeEmptyView);
        }
    }

    @Override
    public void recycle() {
        if (card != null) {
            card.clearData();
        }
    }
}
