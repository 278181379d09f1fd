package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * A game banner or recommendation of the config.
 */
public class GameConfigBean implements Serializable {
    private int id;
    private int sort;
    private ImageBean image;
    private String title;
    private String subtitle;
    private String buttonText;

    public int getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public ImageBean getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }
}
