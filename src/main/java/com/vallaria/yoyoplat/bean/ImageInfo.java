/*
 * Holds the link of one ad image, exposed through a getter only.
 */
package com.vallaria.yoyoplat.bean;

public class ImageInfo {

    /**
     * 图片链接
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
