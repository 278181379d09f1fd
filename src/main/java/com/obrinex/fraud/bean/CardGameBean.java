package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * A game of the game center.
 */
public class CardGameBean implements Serializable {
    private String icon;
    private String text1;
    private String text2;
    private int gameId;
    private int sort;

    public String getIcon() {
        return icon;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public int getGameId() {
        return gameId;
    }

    public int getSort() {
        return sort;
    }
}
