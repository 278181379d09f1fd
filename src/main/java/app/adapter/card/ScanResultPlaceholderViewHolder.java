/*
 * Shows a CardPlaceholderBean in a ScanResultPlaceholderView. bind passes a matching bean to the
 * view, and recycle is empty, so nothing is reset when the holder is reused.
 */
package app.adapter.card;

import dramerix.adapter.view.ScanResultPlaceholderView;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.bean.card.CardPlaceholderBean;

public class ScanResultPlaceholderViewHolder extends BaseCardViewHolder {
    ScanResultPlaceholderView card;

    public ScanResultPlaceholderViewHolder(ScanResultPlaceholderView card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            // Other bean types are skipped, leaving the placeholder view as it was.
            if (data instanceof CardPlaceholderBean) {
                card.setData((CardPlaceholderBean) data);
            }
        }
    }

    @Override
    public void recycle() {

    }
}
