package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * The custom data of a push message.
 */
public class PushCustomBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
