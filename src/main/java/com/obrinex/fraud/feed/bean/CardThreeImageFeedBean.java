package com.obrinex.fraud.feed.bean;

/**
 * A news item of the feed with three images.
 */
public class CardThreeImageFeedBean extends CardFeedBean {

    @Override
    public int getCardType() {
        return 107;
    }
}
