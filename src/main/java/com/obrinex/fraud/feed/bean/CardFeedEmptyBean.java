/*
 * Placeholder card with type 304 shown when the feed has no content. It carries a retry listener
 * for the empty-feed view to invoke.
 */
package com.obrinex.fraud.feed.bean;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.view.FeedEmptyCard;

public class CardFeedEmptyBean extends CardBaseBean {

    /**
     * Null until setListener is called. Whoever reads it must handle null.
     */
    private FeedEmptyCard.RetryListener mListener;

    public FeedEmptyCard.RetryListener getListener() {
        return mListener;
    }

    public void setListener(FeedEmptyCard.RetryListener listener) {
        mListener = listener;
    }

    @Override
    public int getCardType() {
        return 304;
    }

    /**
     * Left empty, so showing this card reports no exposure event.
     */
    @Override
    public void onExposure(String searchTag, int page) {
    }
}
