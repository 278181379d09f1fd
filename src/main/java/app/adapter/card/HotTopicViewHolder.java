/*
 * Fills a HotTopicCard from a CardTopicBean and attaches a NativeEmptyView that tracks when the
 * card is shown. When it is shown, the holder logs its adapter position and posts a
 * TopicSlideEvent on the default EventBus for nonzero positions that divide by three. trackingView
 * keeps the previous tracker so a rebind can replace it. recycle does nothing, so both the card
 * content and the tracker stay until the next bind. Unlike most holders here, bind does not check
 * card for null.
 */
package app.adapter.card;

import android.view.View;

import dramerix.adapter.view.HotTopicCard;

import com.obrinex.fraud.bean.CardTopicBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.view.NativeEmptyView;

import app.event.TopicSlideEvent;

import org.greenrobot.eventbus.EventBus;

public class HotTopicViewHolder extends BaseCardViewHolder {
    private final HotTopicCard card;
    /**
     * Tracker from the latest bind with a topic bean; null until then.
     */
    private NativeEmptyView trackingView;

    public HotTopicViewHolder(HotTopicCard card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (data instanceof CardTopicBean) {
            card.setData(((CardTopicBean) data));
            NativeEmptyView nativeEmptyView = new NativeEmptyView(itemView.getContext(), itemView);
            nativeEmptyView.setListener(new NativeEmptyView.ViewStateListener() {
                @Override
                public void onViewShown(View wetherHasFocuse) {
                    // getAdapterPosition is read when the callback fires, not when the holder is
                    // bound, so it shows where the item sits at the moment it is shown.
                    LogHelper.log("CardTopicViewHolder", "onTopicSlideEvent onAdShow:" + getAdapterPosition());
                    // Every third position after the first posts a slide event
                    if (getAdapterPosition() != 0) {
                        // Example: positions 3, 6 and 9 post events, while 1, 2 and 4 do not. A
                        // holder with no position (-1) does not post either, because -1 % 3 is -1
                        // in Java.
                        if (getAdapterPosition() % 3 == 0) {
                            EventBus.getDefault().post(new TopicSlideEvent(getAdapterPosition()));
                        }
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
            // On a reused holder the old tracker is still attached, and it is removed so that
            // shown callbacks do not fire twice.
            if (trackingView != null) {
                card.removeView(trackingView);
            }
            trackingView = nativeEmptyView;
            card.addView(nativeEmptyView);
        }
    }

    @Override
    public void recycle() {

    }
}
