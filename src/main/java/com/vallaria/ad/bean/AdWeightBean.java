package com.vallaria.ad.bean;

/**
 * A weight of one ad (adId) and the dates (yyyyMMdd) it holds between, as the config server sends
 * it; joined with the matching AdConfigListBean into the stored config row.
 */
public class AdWeightBean {
    private Long id;
    private Long adId;
    private int weight;
    private int startTime;
    private int endTime;

    public Long getId() { return id; }
    public Long getAdId() { return adId; }
    public int getWeight() { return weight; }
    public int getStartTime() { return startTime; }
    public int getEndTime() { return endTime; }
}
