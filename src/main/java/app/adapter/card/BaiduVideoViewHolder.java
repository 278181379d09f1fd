/*
 * Fills a VideoCard from a CardBaiduVideoBean and watches when it is shown. For a matching bean,
 * bind sets the data and then adds a new NativeEmptyView that checks for showing. Its onViewShown
 * callback reports a lock-screen ad show only for the "lock_screen" scene. trackingView remembers
 * that tracker so the next bind can remove it before adding a fresh one. recycle clears the card's
 * data and leaves the tracker in place.
 */
package app.adapter.card;

import android.text.TextUtils;
import android.view.View;

import dramerix.adapter.view.VideoCard;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardBaiduVideoBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.view.NativeEmptyView;

public class BaiduVideoViewHolder extends BaseCardViewHolder {
    VideoCard card;
    String scene;
    /**
     * Holds the tracker attached by the most recent matching bind; it is null before that.
     */
    private NativeEmptyView trackingView;

    public BaiduVideoViewHolder(VideoCard card, String scene) {
        super(card);
        this.card = card;
        this.scene = scene;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            if (data instanceof CardBaiduVideoBean) {
                card.setData((CardBaiduVideoBean) data);
                // A new tracker is built for each matching bind, tied to this holder's item view.
                final NativeEmptyView nativeEmptyView = new NativeEmptyView(itemView.getContext(), itemView);
                nativeEmptyView.setListener(new NativeEmptyView.ViewStateListener() {
                    @Override
                    public void onViewShown(View wetherHasFocuse) {
                        // The scene is fixed when the holder is built, so each holder either
                        // always reports or never reports.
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
                // Without this removal, every rebind of a reused holder would add one more tracker
                // to the card.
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
        if (card != null){
            card.clearData();
        }
    }
}
