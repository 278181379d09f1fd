/*
 * Shows a CardEmptyBean in a ScanResultEmptyView. Only bind does any work: recycle is empty, so
 * the view keeps its last data until it is bound again.
 */
package app.adapter.card;

import dramerix.adapter.view.ScanResultEmptyView;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.bean.card.CardEmptyBean;

public class ScanResultEmptyViewHolder extends BaseCardViewHolder {
    ScanResultEmptyView card;

    public ScanResultEmptyViewHolder(ScanResultEmptyView card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            // Beans of any other type are ignored rather than cast.
            if (data instanceof CardEmptyBean) {
                card.setData((CardEmptyBean) data);
            }
        }
    }

    @Override
    public void recycle() {

    }
}
