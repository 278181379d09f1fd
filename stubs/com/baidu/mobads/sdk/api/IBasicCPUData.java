// Stand-in for the Baidu Mobads ad SDK, com.baidu.mobads.sdk.api: not the real SDK.
// Called members only; every load answers no fill through the SDK's own failure callback.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/** One item of the content feed (news, video or ad); the stand-in never loads one. */
public interface IBasicCPUData {
    String getType();
    String getTitle();
    String getAuthor();
    String getUpdateTime();
    String getChannelId();
    String getBrandName();
    String getThumbUrl();
    String getContentClickUrl();
    boolean isTop();
    int getPlayCounts();
    List<String> getImageUrls();
    List<String> getSmallImageUrls();
    void onImpression(View view);
    void handleClick(View view);
}
