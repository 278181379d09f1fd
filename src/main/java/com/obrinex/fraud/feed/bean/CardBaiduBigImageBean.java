package com.obrinex.fraud.feed.bean;

/**
 * A Baidu content item with one large image.
 */
public class CardBaiduBigImageBean extends CardFeedBean {

    @Override
    public int getCardType() {
        return 205;
    }
}
