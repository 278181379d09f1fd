/*
 * Contract for a view that displays a mixed card list or an empty state.
 */
package app.feed.contract;

import app.feed.base.BaseView2;

import java.util.List;

public interface FeedCardView {

    interface CardListView extends BaseView2 {

        void showCards(List<Object> cardList);

        void showEmptyState();
    }

}
