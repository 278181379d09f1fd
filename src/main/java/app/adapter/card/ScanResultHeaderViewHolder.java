/*
 * Shows a CardScanResultHeaderBean in a ScanResultHeaderView. bind passes a matching bean to the
 * view, and recycle is empty, so nothing is reset between uses.
 */
package app.adapter.card;

import dramerix.adapter.view.ScanResultHeaderView;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.bean.card.CardScanResultHeaderBean;

public class ScanResultHeaderViewHolder extends BaseCardViewHolder {
    ScanResultHeaderView card;

    public ScanResultHeaderViewHolder(ScanResultHeaderView card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            // A mismatched bean type leaves the header unchanged instead of throwing on a cast.
            if (data instanceof CardScanResultHeaderBean) {
                card.setData((CardScanResultHeaderBean) data);
            }
        }
    }

    @Override
    public void recycle() {

    }
}
