// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.Map;

public class GMAdSlotSplash extends GMAdSlotBase {
    int timeOut;

    public int getTimeOut() { return timeOut; }

    public static class Builder {
        private final GMAdSlotSplash slot = new GMAdSlotSplash();

        public Builder setImageAdSize(int width, int height) { slot.width = width; slot.height = height; return this; }
        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) { slot.gdtOption = option; return this; }
        public Builder setExtraObject(String key, Object value) { slot.params.put(key, value); return this; }
        public Builder setDownloadType(int type) { slot.downloadType = type; return this; }
        public Builder setSplashButtonType(int type) {  return this; }
        public Builder setSplashPreLoad(boolean preload) {  return this; }
        public Builder setTimeOut(int millis) { slot.timeOut = millis; return this; }
        public GMAdSlotSplash build() { return slot; }
    }
}
