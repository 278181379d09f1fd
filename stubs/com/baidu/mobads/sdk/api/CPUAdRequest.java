// Stand-in for the Baidu Mobads ad SDK, com.baidu.mobads.sdk.api: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {
    private int downloadAppConfirmPolicy;
    private String customUserId;
    private String subChannelId;

    public int getDownloadAppConfirmPolicy() { return downloadAppConfirmPolicy; }
    public String getCustomUserId() { return customUserId; }
    public String getSubChannelId() { return subChannelId; }

    public static class Builder {
        private final CPUAdRequest request = new CPUAdRequest();

        public Builder setDownloadAppConfirmPolicy(int policy) { request.downloadAppConfirmPolicy = policy; return this; }
        public Builder setCustomUserId(String userId) { request.customUserId = userId; return this; }
        public Builder setSubChannelId(String channelId) { request.subChannelId = channelId; return this; }
        public CPUAdRequest build() { return request; }
    }
}
