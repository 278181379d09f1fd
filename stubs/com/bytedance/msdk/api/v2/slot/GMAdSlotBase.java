// Stand-in for the GroMore (ByteDance mediation) ad SDK, com.bytedance.msdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.HashMap;
import java.util.Map;

/** What every slot carries: size, extra objects and the GDT options. */
public class GMAdSlotBase {
    int width;
    int height;
    boolean muted;
    int downloadType;
    GMAdSlotGDTOption gdtOption = new GMAdSlotGDTOption();
    final Map<String, Object> params = new HashMap<>();

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean isMuted() { return muted; }
    public int getDownloadType() { return downloadType; }
    public GMAdSlotGDTOption getGMAdSlotGDTOption() { return gdtOption; }
    public Map<String, Object> getParams() { return params; }
}
