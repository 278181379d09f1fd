// Stand-in for the vivo ad SDK, com.vivo.mobilead: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onAdFailed callback.
package com.vivo.mobilead.model;

public class VAdConfig {
    private String mediaId;
    private boolean debug;

    public String getMediaId() { return mediaId; }
    public boolean isDebug() { return debug; }

    public static class Builder {
        private final VAdConfig config = new VAdConfig();

        public Builder setMediaId(String mediaId) { config.mediaId = mediaId; return this; }
        public Builder setDebug(boolean debug) { config.debug = debug; return this; }
        public VAdConfig build() { return config; }
    }
}
