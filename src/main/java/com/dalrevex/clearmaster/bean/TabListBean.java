package com.dalrevex.clearmaster.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home tabs the clean config asks for, in order.
 */
public class TabListBean implements Serializable {
    private List<TabBean> tabs;

    public List<TabBean> getTabs() {
        return tabs;
    }
}
