/*
 * Holds one url for an ad item's platform info, exposed through a getter only.
 */
package com.vallaria.yoyoplat.bean;

public class PlatformInfo {

    private String url;

    public String getUrl() {
        return url;
    }

}
