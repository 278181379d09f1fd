package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * An image of the config or of a feed item: its address and, when known, its size in pixels.
 */
public class ImageBean implements Serializable {
    private String url;
    private int width;
    private int height;

    public ImageBean() {
    }

    public ImageBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
