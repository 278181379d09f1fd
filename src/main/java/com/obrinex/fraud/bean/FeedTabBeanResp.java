package com.obrinex.fraud.bean;

import com.obrinex.fraud.feed.bean.FeedTabBean;
import java.io.Serializable;
import java.util.List;

/**
 * The server's list of feed tabs.
 */
public class FeedTabBeanResp extends BaseBean {
    private List<FeedTabBean> resp_data;

    public List<FeedTabBean> getResp_data() {
        return resp_data;
    }

    public void setResp_data(List<FeedTabBean> resp_data) {
        this.resp_data = resp_data;
    }
}
