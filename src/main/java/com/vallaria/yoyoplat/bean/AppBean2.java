/*
 * Holds app details for an ad item: deep link, package size, md5, package name, app name and a
 * fallback. Getters cover only the deep link, app name, package name and fallback.
 */
package com.vallaria.yoyoplat.bean;

public class AppBean2 {
    /**
     * 深度链接
     */
    private String deeplinkUrl;

    /**
     * 安装包大小
     */
    private int size;

    /**
     * 安装包md5
     */
    private String md5;

    /**
     * 安装包名
     */
    private String packageName;

    /**
     * 应用名称
     */
    private String appName;

    private FallbackInfo fallback;


    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Prints all six fields under the label AppBean, using the key appname; a missing fallback
     * prints as null.
     */
    @Override
    public String toString() {
        return "AppBean{" +
                "deeplinkUrl='" + deeplinkUrl + '\'' +
                ", size=" + size +
                ", md5='" + md5 + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appname='" + appName + '\'' +
                ", fallback=" + fallback +
                '}';
    }

    public String getPackageName() {
        return packageName;
    }

    public FallbackInfo getFallback() {
        return fallback;
    }


}
