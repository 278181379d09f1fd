/*
 * Base listener with empty defaults for the video-download and error events, so subclasses need
 * only implement onAdLoaded.
 */
package com.vallaria.ad.baidu;

public abstract class CpuAdCallback implements CpuAdLoadListener {

    public void onVideoDownloadSuccess() {

    }

    public void onVideoDownloadFailed() {
    }

    public void onAdError(String msg, int code) {
    }

}
