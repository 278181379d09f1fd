package com.obrinex.fraud.feed.bean;

import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.report.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * A news item of the feed with one image; the three-image and Baidu items extend it. Items of
 * the app's own news have no Baidu data and report their exposure with their type and position.
 */
public class CardFeedBean extends CardBaiduAdBean {
    private ImageBean image2;
    private ImageBean image3;

    public ImageBean getImage2() {
        return image2;
    }

    public void setImage2(ImageBean image2) {
        this.image2 = image2;
    }

    public ImageBean getImage3() {
        return image3;
    }

    public void setImage3(ImageBean image3) {
        this.image3 = image3;
    }

    @Override
    public int getCardType() {
        return 8;
    }

    @Override
    public void onExposure(String searchTag, int page) {
        if (getBasicCPUData() != null) {
            super.onExposure(searchTag, page);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("card_type", String.valueOf(page));
        map.put("ad_local_position", String.valueOf(getLocalPosition()));
        EventReporter.reportEvent(searchTag, map);
    }
}
