/*
 * Serializable holder parsed from data that pairs an int id and an int adRelation code with a list
 * of UserLayerAdBean entries.
 */
package com.obrinex.fraud.ecpm;

import java.io.Serializable;
import java.util.List;

public class UserLayerBean implements Serializable {

    private int id;
    private int adRelation;
    /**
     * Stays null until set. Callers should check for null before iterating.
     */
    private List<UserLayerAdBean> ads;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdRelation() {
        return adRelation;
    }

    public void setAdRelation(int adRelation) {
        this.adRelation = adRelation;
    }

    public List<UserLayerAdBean> getAds() {
        return ads;
    }

    public void setAds(List<UserLayerAdBean> ads) {
        this.ads = ads;
    }
}
