package com.obrinex.fraud.bean;

import java.util.List;

/**
 * The ongoing notification with the state of several functions.
 */
public class MultiStatusOngoingNotificationBean extends BaseMultiOngoingNotificationBean {
    private List<MultiStatusBean> iconInfos;

    public List<MultiStatusBean> getIconInfos() {
        return iconInfos;
    }
}
