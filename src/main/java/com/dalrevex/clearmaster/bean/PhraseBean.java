package com.dalrevex.clearmaster.bean;

/**
 * One daily phrase, read from phrase_config.json.
 */
public class PhraseBean {
    private String text;

    public String getText() {
        return text;
    }
}
