package com.obrinex.fraud.feed.bean;

/**
 * A Baidu video item.
 */
public class CardBaiduVideoBean extends CardFeedBean {

    @Override
    public int getCardType() {
        return 203;
    }
}
