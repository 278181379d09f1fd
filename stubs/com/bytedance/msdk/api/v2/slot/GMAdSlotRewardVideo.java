// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.Map;

public class GMAdSlotRewardVideo extends GMAdSlotBase {
    String rewardName;
    int rewardAmount;

    public String getRewardName() { return rewardName; }
    public int getRewardAmount() { return rewardAmount; }

    public static class Builder {
        private final GMAdSlotRewardVideo slot = new GMAdSlotRewardVideo();

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) { slot.gdtOption = option; return this; }
        public Builder setExtraObject(String key, Object value) { slot.params.put(key, value); return this; }
        public Builder setDownloadType(int type) { slot.downloadType = type; return this; }
        public Builder setBidNotify(boolean notify) {  return this; }
        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {  return this; }
        public Builder setUserID(String userId) {  return this; }
        public Builder setOrientation(int orientation) {  return this; }
        public Builder setMuted(boolean muted) { slot.muted = muted; return this; }
        public Builder setVolume(float volume) {  return this; }
        public Builder setRewardName(String name) { slot.rewardName = name; return this; }
        public Builder setRewardAmount(int amount) { slot.rewardAmount = amount; return this; }
        public Builder setCustomData(Map<String, String> data) {  return this; }
        public GMAdSlotRewardVideo build() { return slot; }
    }
}
