/*
 * Fills a BaiduBigImageCard from its bean and tracks when the card is shown. Each bind with a
 * CardBaiduBigImageBean creates a NativeEmptyView tied to the item view, sets it to check for
 * showing, and adds it to the card. Its onViewShown callback reports a lock-screen ad show only
 * for the "lock_screen" scene. The scene is used only for this check and is not passed to the
 * card. trackingView holds the previous tracker so it can be removed first. recycle only clears
 * the card's data.
 */
package app.adapter.card;

import android.text.TextUtils;
import android.view.View;

import dramerix.adapter.view.BaiduBigImageCard;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardBaiduBigImageBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.view.NativeEmptyView;

public class BaiduBigImageViewHolder extends BaseCardViewHolder {
    BaiduBigImageCard card;
    String scene;
    /**
     * Tracker from the latest matching bind, or null before the first one.
     */
    private NativeEmptyView trackingView;

    public BaiduBigImageViewHolder(BaiduBigImageCard card, String scene) {
        super(card);
        this.card = card;
        this.scene = scene;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            if (data instanceof CardBaiduBigImageBean) {
                card.setData((CardBaiduBigImageBean) data);
                // The tracker is created only after setData, so it is never attached for a bean of
                // another type.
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
                // On a reused holder the old tracker is still in the card, and it must come out
                // before the new one is added.
                if (trackingView != null) {
                    card.removeView(trackingView);
                }
                trackingView = nativeEmptyView;
                card.addView(nativeEmptyView);
            }
        }
    }

    @Override
    public void recycle() {
        if (card != null) {
            card.clearData();
        }
    }
}
