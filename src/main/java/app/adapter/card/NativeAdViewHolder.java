/*
 * Shows a CardAdBean in a NativeAdCard, passing along the scene given at construction. recycle
 * calls clear on the card so a reused holder drops the previous ad.
 */
package app.adapter.card;

import dramerix.adapter.view.NativeAdCard;

import com.obrinex.fraud.bean.card.CardAdBean;
import com.obrinex.fraud.bean.card.CardBaseBean;

public class NativeAdViewHolder extends BaseCardViewHolder {
    private final NativeAdCard card;
    private final String scene;

    public NativeAdViewHolder(NativeAdCard card, String scene) {
        super(card);
        this.card = card;
        this.scene = scene;
    }

    @Override
    public void bind(CardBaseBean data) {
        // The null check and type check are combined; either failing makes bind do nothing.
        if (card != null && data instanceof CardAdBean) {
            card.setData((CardAdBean) data, scene);
        }
    }

    @Override
    public void recycle() {
        if (card != null) {
            card.clear();
        }
    }
}
