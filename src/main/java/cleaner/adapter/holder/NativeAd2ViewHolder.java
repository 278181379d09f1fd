package cleaner.adapter.holder;

import app.adapter.card.BaseCardViewHolder;
import dramerix.adapter.view.NativeAdCard2;

import com.obrinex.fraud.bean.card.CardAdBean2;
import com.obrinex.fraud.bean.card.CardBaseBean;

/**
 * Holder of the second native ad card (view type 302). It binds only CardAdBean2 and clears the
 * card when recycled.
 */
public class NativeAd2ViewHolder extends BaseCardViewHolder {
    private final NativeAdCard2 card;

    public NativeAd2ViewHolder(NativeAdCard2 card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null && data instanceof CardAdBean2) {
            card.setData((CardAdBean2) data);
        }
    }

    @Override
    public void recycle() {
        if (card != null) {
            card.clear();
        }
    }
}
