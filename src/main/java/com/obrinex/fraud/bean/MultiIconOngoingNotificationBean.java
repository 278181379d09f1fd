package com.obrinex.fraud.bean;

import java.util.List;

/**
 * The ongoing notification with a row of function icons.
 */
public class MultiIconOngoingNotificationBean extends BaseMultiOngoingNotificationBean {
    private List<MultiIconBean> iconInfos;

    public List<MultiIconBean> getIconInfos() {
        return iconInfos;
    }
}
