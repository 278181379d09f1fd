/*
 * Adapts InternetTestCard to the card adapter's view holder. It binds only CardInternetBean data
 * and clears the card's bean on recycle.
 */
package dramerix.networktest.viewholder;

import app.adapter.card.BaseCardViewHolder;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.bean.card.CardInternetBean;

public class InternetTestCardHolder extends BaseCardViewHolder {

    InternetTestCard card;

    public InternetTestCardHolder(InternetTestCard card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        // Any other bean type is ignored, so the card keeps whatever it showed before.
        if (card != null && data instanceof CardInternetBean) {
            card.setData((CardInternetBean) data);
        }
    }

    @Override
    public void recycle() {
        if (card != null) {
            card.clearData();
        }
    }

}
