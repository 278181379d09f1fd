/*
 * Contract for one ad item: it exposes display data, reports exposure, and handles clicks. A
 * caller may set a request id and a download callback, and a click can pass a download to that
 * callback.
 */
package com.vallaria.yoyoplat.ad;

import android.view.View;

import com.vallaria.yoyoplat.bean.ImageInfo;

import java.util.List;

public interface AdClickActions {

    /**
     * Receives a download that a click chose to delegate, with the APK URL, package name, app name
     * and the current request id.
     */
    interface DownloadCallback {
        void onDownload(String url, String pkg, String title, long requestId);
    }

    String getTitle();

    String getDescription();

    String getIconUrl();

    List<ImageInfo> getPictures();

    void reportShow(View view);

    void onClick(View view);

    void setRequestId(long requestId);

    void setDownloadCallback(DownloadCallback downloadCallback);

    // 带按下、抬起坐标的点击处理
    void handleClick(View view, int downx, int downy, int upx, int upy);
}
