/*
 * Shows a CardClearFinishBean in a ClearFinishTopCard: bind passes a matching bean to the card,
 * and recycle calls the card's own recycle method before the holder is reused.
 */
package app.adapter.card;

import dramerix.adapter.view.ClearFinishTopCard;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.bean.card.CardClearFinishBean;

public class ClearFinishViewHolder extends BaseCardViewHolder {
    ClearFinishTopCard card;

    public ClearFinishViewHolder(ClearFinishTopCard card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            // Other bean types are ignored, so the card keeps whatever it last showed.
            if (data instanceof CardClearFinishBean) {
                card.setData((CardClearFinishBean) data);
            }
        }
    }

    @Override
    public void recycle() {
        if (card != null) {
            card.recycle();
        }
    }


}
