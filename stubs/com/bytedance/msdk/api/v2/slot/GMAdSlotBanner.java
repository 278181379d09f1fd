// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.Map;

public class GMAdSlotBanner extends GMAdSlotBase {

    public static class Builder {
        private final GMAdSlotBanner slot = new GMAdSlotBanner();

        public Builder setImageAdSize(int width, int height) { slot.width = width; slot.height = height; return this; }
        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) { slot.gdtOption = option; return this; }
        public Builder setExtraObject(String key, Object value) { slot.params.put(key, value); return this; }
        public Builder setDownloadType(int type) { slot.downloadType = type; return this; }
        public Builder setBannerSize(int size) {  return this; }
        public Builder setRefreshTime(int seconds) {  return this; }
        public Builder setAllowShowCloseBtn(boolean allow) {  return this; }
        public Builder setAdmobNativeAdOptions(Object options) {  return this; }
        public Builder setMuted(boolean muted) { slot.muted = muted; return this; }
        public GMAdSlotBanner build() { return slot; }
    }
}
