package com.obrinex.fraud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ad dialog of the news feed: its slot and how often it shows.
 */
public class FeedAdConfig implements Serializable {
    private int adId;
    private int type;
    private String name;
    private int placementId;
    private int displayTimes;
    private int requestTimeInterval;
    private List<Integer> displayScene;

    public int getAdId() {
        return adId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getPlacementId() {
        return placementId;
    }

    public int getDisplayTimes() {
        return displayTimes;
    }

    public int getRequestTimeInterval() {
        return requestTimeInterval;
    }

    public List<Integer> getDisplayScene() {
        return displayScene;
    }
}
