/*
 * Groups the tracking link lists of one ad item by event: impression, show, click, playback start
 * and end, close, and the download and install stages. Each list is a Vector with a getter and no
 * setter. No field has an initializer, so a getter returns null for any event whose list was never
 * filled.
 */
package com.vallaria.yoyoplat.bean;

import java.util.Vector;

public class TrackingUrls {
    /**
     * 展示数组
     */
    private Vector<String> impressionUrls;

    /**
     * 点击数组
     */
    private Vector<String> clickUrls;

    /**
     * 广告播放开始
     */
    private Vector<String> startUrls;

    /**
     * 广告播放完成
     */
    private Vector<String> endUrls;

    /**
     * 视频关闭
     */
    private Vector<String> closeUrls;

    private Vector<String> showUrls;


    /**
     * Callers iterating any of these results need a null check first.
     */
    public Vector<String> getImpressionUrls() {
        return impressionUrls;
    }

    public Vector<String> getShowUrls() {
        return showUrls;
    }


    public Vector<String> getClickUrls() {
        return clickUrls;
    }


    public Vector<String> getEndUrls() {
        return endUrls;
    }


    public Vector<String> getCloseUrls() {
        return closeUrls;
    }


    public Vector<String> getStartUrls() {
        return startUrls;
    }


    /** Reported when an ad's app download starts, finishes, its install starts and succeeds. */
    private Vector<String> downloadStartUrls;
    private Vector<String> downloadFinishUrls;
    private Vector<String> installStartUrls;
    private Vector<String> installSuccessUrls;

    public Vector<String> getDownloadStartUrls() {
        return downloadStartUrls;
    }

    public Vector<String> getDownloadFinishUrls() {
        return downloadFinishUrls;
    }

    public Vector<String> getInstallStartUrls() {
        return installStartUrls;
    }

    public Vector<String> getInstallSuccessUrls() {
        return installSuccessUrls;
    }
}
