/*
 * Shows a CardFeedBean in a FeedSingleImageCard: bind passes a matching bean to the card, and
 * recycle calls clear so a reused holder does not keep the previous item.
 */
package app.adapter.card;

import dramerix.adapter.view.FeedSingleImageCard;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardFeedBean;

public class FeedSingleImageViewHolder extends BaseCardViewHolder {
    FeedSingleImageCard card;

    public FeedSingleImageViewHolder(FeedSingleImageCard card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            // Beans of other types are skipped rather than cast, so this holder never throws a
            // ClassCastException.
            if (data instanceof CardFeedBean) {
                card.setData((CardFeedBean) data);
            }
        }
    }

    @Override
    public void recycle() {
        if (card != null) {
            card.clear();
        }
    }

}
