package com.obrinex.fraud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The notifications of the config.
 */
public class NotificationBeanList implements Serializable {
    private List<Integer> displayIconType;

    public List<Integer> getDisplayIconType() {
        return displayIconType;
    }
}
