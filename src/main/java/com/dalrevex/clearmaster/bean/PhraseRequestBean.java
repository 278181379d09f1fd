package com.dalrevex.clearmaster.bean;

/**
 * One entry of the phrase request: how many phrases of one category to send back.
 */
public class PhraseRequestBean {
    private int type;
    private int num;

    public PhraseRequestBean(int type, int num) {
        this.type = type;
        this.num = num;
    }
}
