package com.vallaria.ad.main;

/** The user's answer to an ad's dislike dialog. */
public interface DislikeInteractionCallback {
    void onShow();

    void onSelected(int position, String value, boolean enforce);

    void onCancel();
}
