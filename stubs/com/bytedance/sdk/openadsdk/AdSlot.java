// Stand-in for the Pangle (ByteDance CSJ) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onError callback.
package com.bytedance.sdk.openadsdk;

/** What a load asks for. */
public class AdSlot {
    private String codeId;
    private int adCount = 1;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private String userID;
    private int orientation;

    public String getCodeId() { return codeId; }
    public int getAdCount() { return adCount; }
    public int getImgAcceptedWidth() { return imgAcceptedWidth; }
    public int getImgAcceptedHeight() { return imgAcceptedHeight; }
    public float getExpressViewAcceptedWidth() { return expressViewAcceptedWidth; }
    public float getExpressViewAcceptedHeight() { return expressViewAcceptedHeight; }
    public String getUserID() { return userID; }
    public int getOrientation() { return orientation; }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { slot.imgAcceptedWidth = width; slot.imgAcceptedHeight = height; return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { slot.expressViewAcceptedWidth = width; slot.expressViewAcceptedHeight = height; return this; }
        public Builder setUserID(String userId) { slot.userID = userId; return this; }
        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }
        public AdSlot build() { return slot; }
    }
}
