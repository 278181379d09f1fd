package com.obrinex.fraud.bean.card;

import java.io.Serializable;

/**
 * The top card of a clean's result page: its texts and the ad shown in it.
 */
public class CardClearFinishBean extends CardBaseBean {
    private String title;
    private String subTitle;
    private CardAdBean cardAdBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public CardAdBean getCardAdBean() {
        return cardAdBean;
    }

    public void setCardAdBean(CardAdBean cardAdBean) {
        this.cardAdBean = cardAdBean;
    }

    @Override
    public int getCardType() {
        return 111;
    }
}
