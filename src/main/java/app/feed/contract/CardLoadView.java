/*
 * Callback contract for a screen that receives loaded cards or an empty-state signal, with
 * auto-dispose binding.
 */
package app.feed.contract;

import app.feed.base.AutoDisposeProvider;
import com.obrinex.fraud.bean.card.CardBaseBean;

import java.util.List;

public interface CardLoadView {

    interface CardLoadCallback extends AutoDisposeProvider {

        void showCards(List<CardBaseBean> cards);

        void showEmptyState();

    }
}
