// Stand-in for the Sigmob ad SDK, com.sigmob.windad: not the real SDK.
// Called members only; the layer only holds ads the SDK would hand out, and the stand-in hands out none.
package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;

public interface NativeADEventListener {
    void onAdExposed();
    void onAdClicked();
    void onAdDetailShow();
    void onAdDetailDismiss();
    void onAdError(WindAdError error);
}
