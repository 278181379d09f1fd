package com.obrinex.fraud.bean.card;

import java.io.Serializable;

/**
 * The card of a scan that found nothing: an illustration, a title and a button.
 */
public class CardEmptyBean extends CardBaseBean {
    private int illustration;
    private String title;
    private String buttonText;

    public int getIllustration() {
        return illustration;
    }

    public void setIllustration(int illustration) {
        this.illustration = illustration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    public int getCardType() {
        return 2;
    }
}
