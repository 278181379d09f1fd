/*
 * Shows a CardLockScreenTopAdBean in a LockScreenTopAdCard: bind passes a matching bean to the
 * card, and recycle calls reset on the card when the holder goes back to the pool.
 */
package app.adapter.card;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardLockScreenTopAdBean;
import com.obrinex.fraud.view.LockScreenTopAdCard;

public class LockScreenTopAdViewHolder extends BaseCardViewHolder {
    LockScreenTopAdCard card;

    public LockScreenTopAdViewHolder(LockScreenTopAdCard card) {
        super(card);
        this.card = card;
    }

    @Override
    public void bind(CardBaseBean data) {
        if (card != null) {
            // Beans of other types are skipped without a cast, so the card keeps whatever it last
            // showed.
            if (data instanceof CardLockScreenTopAdBean) {
                card.setData((CardLockScreenTopAdBean) data);
            }

        }
    }

    @Override
    public void recycle() {
        if (card != null) {
            card.reset();
        }
    }
}
