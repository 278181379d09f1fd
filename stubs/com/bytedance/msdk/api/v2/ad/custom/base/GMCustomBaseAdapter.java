// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Custom-network adapter bases: the stand-in mediation loads no adapter; the call* reports go nowhere.
package com.bytedance.msdk.api.v2.ad.custom.base;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;

import java.util.Map;

/** What all custom adapters share: load result, bidding type and bid result. */
public abstract class GMCustomBaseAdapter {
    private int biddingType;
    private boolean loaded;
    private double price;

    public int getBiddingType() { return biddingType; }

    public final void callLoadSuccess() { loaded = true; }

    public final void callLoadSuccess(double ecpm) { loaded = true; price = ecpm; }

    public final void callLoadFail(GMCustomAdError error) { loaded = false; }

    public boolean isLoaded() { return loaded; }

    public double getPrice() { return price; }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }
}
