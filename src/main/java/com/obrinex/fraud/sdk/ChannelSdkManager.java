package com.obrinex.fraud.sdk;

import com.obrinex.fraud.utils.AppConfig;

/**
 * The channel's analytics SDK. It may start only once the user has accepted the privacy policy;
 * until then events are not sent.
 */
public class ChannelSdkManager {
    private static final ChannelSdkManager INSTANCE = new ChannelSdkManager();

    public static ChannelSdkManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return AppConfig.isPrivacyAccepted();
    }
}
