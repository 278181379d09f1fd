// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotGDTOption {
    private int gdtMaxVideoDuration;
    private int gdtMinVideoDuration;

    public int getGDTMaxVideoDuration() { return gdtMaxVideoDuration; }
    public int getGDTMinVideoDuration() { return gdtMinVideoDuration; }

    public static class Builder {
        private final GMAdSlotGDTOption option = new GMAdSlotGDTOption();

        public Builder setGDTMaxVideoDuration(int seconds) { option.gdtMaxVideoDuration = seconds; return this; }
        public Builder setGDTMinVideoDuration(int seconds) { option.gdtMinVideoDuration = seconds; return this; }
        public GMAdSlotGDTOption build() { return option; }
    }
}
