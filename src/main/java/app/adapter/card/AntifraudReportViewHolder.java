/*
 * Shows a CardAntifraudReportBean in an AntifraudReportCard list item: bind passes the bean to the
 * card, and recycle calls clearData so the card is emptied before the holder is reused.
 */
package app.adapter.card;

import dramerix.adapter.view.AntifraudReportCard;

import com.obrinex.fraud.bean.card.CardAntifraudReportBean;
import com.obrinex.fraud.bean.card.CardBaseBean;

public class AntifraudReportViewHolder extends BaseCardViewHolder {
    AntifraudReportCard card;

    public AntifraudReportViewHolder(AntifraudReportCard card) {
        super(card);
        this.card = card;
    }


    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            // Beans of any other type are ignored without a cast, leaving the card as it was.
            if (data instanceof CardAntifraudReportBean) {
                card.setData((CardAntifraudReportBean) data);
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
