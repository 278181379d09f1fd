package com.obrinex.fraud.bean.card;

import java.io.Serializable;
import java.util.List;

/**
 * The network test card.
 */
public class CardInternetBean extends CardBaseBean {
    private String title;
    private String desc;
    private int state;
    private int resultState;
    private List<CardInternetBean> internetResult;
    private List<CardInternetBean> internetTestData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getResultState() {
        return resultState;
    }

    public void setResultState(int resultState) {
        this.resultState = resultState;
    }

    public List<CardInternetBean> getInternetResult() {
        return internetResult;
    }

    public void setInternetResult(List<CardInternetBean> internetResult) {
        this.internetResult = internetResult;
    }

    public List<CardInternetBean> getInternetTestData() {
        return internetTestData;
    }

    public void setInternetTestData(List<CardInternetBean> internetTestData) {
        this.internetTestData = internetTestData;
    }

    @Override
    public int getCardType() {
        return 120;
    }
}
