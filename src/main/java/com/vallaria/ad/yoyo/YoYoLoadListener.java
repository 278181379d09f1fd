/*
 * Receives one ad load outcome: either the loaded bean or a failure message.
 */
package com.vallaria.ad.yoyo;

import com.vallaria.ad.bean.YoYoAdBean;

public interface YoYoLoadListener {

    void onAdLoaded(YoYoAdBean ad);

    void onAdFailed(String message);
}
