// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {
    private String channel;
    private String subChannel;

    public void setChannel(String channel) { this.channel = channel; }
    public void setSubChannel(String subChannel) { this.subChannel = subChannel; }
    public String getChannel() { return channel; }
    public String getSubChannel() { return subChannel; }
}
