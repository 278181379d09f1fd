/*
 * Pairs one news item from NewsListBean with an optional YoYoAd. Both fields have package access
 * and can also be set directly.
 */
package com.obrinex.fraud.feed.bean;

import com.vallaria.ad.main.YoYoAd;

public class NewsAdBean {
    NewsListBean.RespDataBean respDataBean;
    YoYoAd yoYoAd;

    public NewsListBean.RespDataBean getRespDataBean() {
        return respDataBean;
    }

    public void setRespDataBean(NewsListBean.RespDataBean respDataBean) {
        this.respDataBean = respDataBean;
    }

    public YoYoAd getYoYoAd() {
        return yoYoAd;
    }

    public void setYoYoAd(YoYoAd yoYoAd) {
        this.yoYoAd = yoYoAd;
    }
}
