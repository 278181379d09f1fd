/*
 * Shows a CardSecurityScanBean in a SecurityScanCard: bind passes a matching bean to the card, and
 * recycle calls clearData so a reused holder starts empty.
 */
package app.adapter.card;

import dramerix.adapter.view.SecurityScanCard;

import com.obrinex.fraud.bean.CardSecurityScanBean;
import com.obrinex.fraud.bean.card.CardBaseBean;

public class SecurityScanViewHolder extends BaseCardViewHolder {
    SecurityScanCard card;

    public SecurityScanViewHolder(SecurityScanCard card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            // Beans of any other type are ignored without a cast, so this holder cannot throw on a
            // mismatched view type.
            if (data instanceof CardSecurityScanBean) {
                card.setData((CardSecurityScanBean) data);
            }

        }
    }

    @Override
    public void recycle() {
        if (card != null){
            card.clearData();
        }
    }
}
