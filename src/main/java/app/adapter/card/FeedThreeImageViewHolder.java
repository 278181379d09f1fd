/*
 * Shows a CardThreeImageFeedBean in a FeedThreeImageCard: bind passes a matching bean to the card,
 * and recycle calls clear so the next item does not inherit the old content.
 */
package app.adapter.card;

import dramerix.adapter.view.FeedThreeImageCard;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardThreeImageFeedBean;

public class FeedThreeImageViewHolder extends BaseCardViewHolder {
    FeedThreeImageCard card;

    public FeedThreeImageViewHolder(FeedThreeImageCard card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            // Any other bean type is ignored without a cast, leaving the card unchanged.
            if (data instanceof CardThreeImageFeedBean) {
                card.setData((CardThreeImageFeedBean) data);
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
