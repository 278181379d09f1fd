// Stand-in for the vivo ad SDK, com.vivo.mobilead: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onAdFailed callback.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoStart();
    void onVideoPause();
    void onVideoPlay();
    void onVideoError(VivoAdError error);
    void onVideoCompletion();
    void onVideoCached();
}
