package com.vallaria.ad.bean;

/**
 * One ad source configured for one ad position: which source (adSourceId) serves the position
 * (adPositionConfigId) with which code id (adPlaceId), its draw weight and the dates (yyyyMMdd)
 * between which the weight holds. Each field but sort is a column of AD_CONFIG_LIST_BEAN, read and
 * written by AdConfigListBeanDao.
 */
public class AdConfigListBean {
    private Long id;
    private Long adId;
    private String adPlaceId;
    private int adPositionConfigId;
    private int adSourceId;
    private int positionType;
    private int weight;
    private int startTime;
    private int endTime;
    /** Place of the source in one request's draw order; not stored. */
    private transient int sort;

    /** Parameter order matches the column order that AdConfigListBeanDao.readEntity passes. */
    public AdConfigListBean(Long id, Long adId, String adPlaceId, int adPositionConfigId, int adSourceId,
                            int positionType, int weight, int startTime, int endTime) {
        this.id = id;
        this.adId = adId;
        this.adPlaceId = adPlaceId;
        this.adPositionConfigId = adPositionConfigId;
        this.adSourceId = adSourceId;
        this.positionType = positionType;
        this.weight = weight;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public AdConfigListBean() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getAdId() { return adId; }
    public void setAdId(Long adId) { this.adId = adId; }
    public String getAdPlaceId() { return adPlaceId; }
    public void setAdPlaceId(String adPlaceId) { this.adPlaceId = adPlaceId; }
    public int getAdPositionConfigId() { return adPositionConfigId; }
    public void setAdPositionConfigId(int adPositionConfigId) { this.adPositionConfigId = adPositionConfigId; }
    public int getAdSourceId() { return adSourceId; }
    public void setAdSourceId(int adSourceId) { this.adSourceId = adSourceId; }
    public int getPositionType() { return positionType; }
    public void setPositionType(int positionType) { this.positionType = positionType; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public int getStartTime() { return startTime; }
    public void setStartTime(int startTime) { this.startTime = startTime; }
    public int getEndTime() { return endTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }
    public int getSort() { return sort; }
    public void setSort(int sort) { this.sort = sort; }

    @Override
    public String toString() {
        return "AdConfigListBean{adId=" + adId + ", adPlaceId=" + adPlaceId + ", adPositionConfigId="
                + adPositionConfigId + ", adSourceId=" + adSourceId + ", weight=" + weight + ", sort=" + sort + "}";
    }
}
