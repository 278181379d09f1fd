/*
 * Shows a CardFeedEmptyBean in a FeedEmptyCard: bind passes a matching bean to the card. recycle
 * calls refresh on the card, not a clear, when the holder goes back to the pool.
 */
package app.adapter.card;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardFeedEmptyBean;
import com.obrinex.fraud.view.FeedEmptyCard;

public class FeedEmptyViewHolder extends BaseCardViewHolder {
    FeedEmptyCard card;

    public FeedEmptyViewHolder(FeedEmptyCard card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            // A bean of any other type is skipped without a cast, so it cannot throw here.
            if (data instanceof CardFeedEmptyBean) {
                card.setData((CardFeedEmptyBean) data);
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
