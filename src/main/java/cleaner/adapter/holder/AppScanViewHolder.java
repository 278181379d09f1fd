package cleaner.adapter.holder;

import app.adapter.card.BaseCardViewHolder;
import dramerix.adapter.view.AppScanCard;

import com.obrinex.fraud.bean.CardAppScanBean;
import com.obrinex.fraud.bean.card.CardBaseBean;

/**
 * App scan card holder (view type 122). It binds only CardAppScanBean and clears the card when
 * recycled.
 */
public class AppScanViewHolder extends BaseCardViewHolder {
    private final AppScanCard card;

    public AppScanViewHolder(AppScanCard card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null && data instanceof CardAppScanBean) {
            card.setData((CardAppScanBean) data);
        }
    }

    @Override
    public void recycle() {
        if (card != null) {
            card.clearData();
        }
    }
}
