package com.obrinex.fraud.feed.bean;

import com.obrinex.fraud.bean.card.CardBaseBean;

/**
 * The placeholder card shown while the feed loads.
 */
public class CardFeedLoadingBean extends CardBaseBean {

    @Override
    public int getCardType() {
        return 305;
    }
}
