package com.vallaria.ad.bean;

/**
 * The app id this app has at one ad source (adSourceId, the ids AdConfigListBean uses). Each field
 * is a column of AD_SOURCE_CONFIG_LIST_BEAN, read and written by AdSourceConfigListBeanDao.
 */
public class AdSourceConfigListBean {
    private Long id;
    private int adSourceId;
    private String appId;

    /** Parameter order matches the column order that AdSourceConfigListBeanDao.readEntity passes. */
    public AdSourceConfigListBean(Long id, int adSourceId, String appId) {
        this.id = id;
        this.adSourceId = adSourceId;
        this.appId = appId;
    }

    public AdSourceConfigListBean() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getAdSourceId() { return adSourceId; }
    public void setAdSourceId(int adSourceId) { this.adSourceId = adSourceId; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
}
