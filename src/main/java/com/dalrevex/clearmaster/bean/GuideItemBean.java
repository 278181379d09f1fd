package com.dalrevex.clearmaster.bean;

import java.util.List;

/**
 * The clean list of one guide type in guide_item_config.json.
 */
public class GuideItemBean {
    private String type;
    private List<CleanItemBean> items;

    public String getType() {
        return type;
    }

    public List<CleanItemBean> getItems() {
        return items;
    }
}
