package com.obrinex.fraud.bean;

import com.obrinex.fraud.bean.card.CardInternetBean;
import java.io.Serializable;
import java.util.List;

/**
 * The result of the network test.
 */
public class InternetTestBean implements Serializable {
    private int state;
    private String desc;
    private int resultState;
    private List<CardInternetBean> internetResult;
    private List<CardInternetBean> internetTestData;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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
}
