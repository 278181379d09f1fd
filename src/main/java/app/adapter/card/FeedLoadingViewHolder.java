/*
 * Shows a CardFeedLoadingBean in a FeedLoadingCard: bind passes a matching bean to the card.
 * recycle calls refresh on the card instead of clearing it when the holder is reused.
 */
package app.adapter.card;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardFeedLoadingBean;
import com.obrinex.fraud.view.FeedLoadingCard;

public class FeedLoadingViewHolder extends BaseCardViewHolder {
    FeedLoadingCard card;

    public FeedLoadingViewHolder(FeedLoadingCard card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            // Mismatched beans are ignored, leaving the card's current state as it was.
            if (data instanceof CardFeedLoadingBean) {
                card.setData((CardFeedLoadingBean) data);
            }
        }
    }

    @Override
    public void recycle() {
        if (card != null) {
            card.refresh();
        }
    }
}
