package cleaner.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import app.adapter.card.BaseCardViewHolder;
import dramerix.adapter.view.BaiduFeedThreeImageCard;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardBaiduThreeImgFeedBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.view.NativeEmptyView;

/**
 * Three-image feed holder (view type 202). Like the one-image feed holder, it reports a lock
 * screen impression when the card is shown in the "lock_screen" scene.
 */
public class BaiduFeedThreeImageViewHolder extends BaseCardViewHolder {
    private final BaiduFeedThreeImageCard card;
    private final String scene;
    private NativeEmptyView trackingView;

    public BaiduFeedThreeImageViewHolder(BaiduFeedThreeImageCard card, String scene) {
        super(card);
        this.card = card;
        this.scene = scene;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card == null || !(data instanceof CardBaiduThreeImgFeedBean)) {
            return;
        }
        card.setData((CardBaiduThreeImgFeedBean) data);
        NativeEmptyView nativeEmptyView = new NativeEmptyView(itemView.getContext(), itemView);
        nativeEmptyView.setListener(new NativeEmptyView.ViewStateListener() {
            @Override
            public void onViewShown(View view) {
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
