package com.obrinex.fraud.feed.bean;

/**
 * A Baidu content item with one image.
 */
public class CardBaiduFeedBean extends CardFeedBean {

    @Override
    public int getCardType() {
        return 201;
    }
}
