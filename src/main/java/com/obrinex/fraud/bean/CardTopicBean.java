package com.obrinex.fraud.bean;

import com.obrinex.fraud.bean.card.CardBaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * The hot topics card.
 */
public class CardTopicBean extends CardBaseBean {
    private String title;
    private List<TtHotTopicBean> topicList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TtHotTopicBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TtHotTopicBean> topicList) {
        this.topicList = topicList;
    }

    @Override
    public int getCardType() {
        return 301;
    }
}
