/*
 * Shows a CardBlackAppBean in an AppInfoCard list item: bind passes the bean to the card, and
 * recycle calls clearData so a reused holder starts empty.
 */
package app.adapter.card;

import dramerix.adapter.view.AppInfoCard;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.bean.card.CardBlackAppBean;

public class AppInfoViewHolder extends BaseCardViewHolder {
    AppInfoCard card;

    public AppInfoViewHolder(AppInfoCard card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            // A mismatched bean type is skipped rather than cast, so it cannot throw a
            // ClassCastException here.
            if (data instanceof CardBlackAppBean) {
                card.setData((CardBlackAppBean) data);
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
