package com.dalrevex.clearmaster.bean;

import java.util.List;

/**
 * Holds the phrase list, which is null when the payload lacked it.
 */
public class PhrasesRespBean {
    private List<PhraseBean> phrases;

    public List<PhraseBean> getPhrases() {
        return phrases;
    }

    public void setPhrases(List<PhraseBean> phrases) {
        this.phrases = phrases;
    }
}
