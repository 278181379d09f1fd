// Stand-in for the vivo ad SDK, com.vivo.mobilead: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onAdFailed callback.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private final String positionId;
    private int fetchTimeout;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() { return positionId; }
    public int getFetchTimeout() { return fetchTimeout; }

    public static class Builder {
        private final AdParams params;

        public Builder(String positionId) { params = new AdParams(positionId); }
        public Builder setFetchTimeout(int millis) { params.fetchTimeout = millis; return this; }
        public Builder setAppTitle(String title) { return this; }
        public Builder setAppDesc(String desc) { return this; }
        public Builder setSplashOrientation(int orientation) { return this; }
        public Builder setNativeExpressWidth(int width) { return this; }
        public Builder setNativeExpressHegiht(int height) { return this; }
        public Builder setVideoPolicy(int policy) { return this; }
        public AdParams build() { return params; }
    }
}
