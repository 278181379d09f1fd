package com.obrinex.fraud.feed.bean;

/**
 * A Baidu content item with three images.
 */
public class CardBaiduThreeImgFeedBean extends CardFeedBean {

    @Override
    public int getCardType() {
        return 202;
    }
}
