package com.vallaria.ad.bean;

/** The reward a finished reward video grants: whether it was verified, its amount and name. */
public class RewardVideoBean {
    private final boolean rewardVerify;
    private final int rewardAmount;
    private final String rewardName;

    public RewardVideoBean(boolean rewardVerify, int rewardAmount, String rewardName) {
        this.rewardVerify = rewardVerify;
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public boolean isRewardVerify() { return rewardVerify; }
    public int getRewardAmount() { return rewardAmount; }
    public String getRewardName() { return rewardName; }
}
