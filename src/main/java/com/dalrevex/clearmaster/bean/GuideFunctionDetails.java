package com.dalrevex.clearmaster.bean;

import com.obrinex.fraud.bean.NoticeBean;

/**
 * Adds per-item usage and hand-guide flags to NoticeBean. Both flags start false.
 */
public class GuideFunctionDetails extends NoticeBean{

    /**
     * 是否已使用
     */
    private boolean hasUsed;
    /**
     * 是否展示手势引导
     */
    private boolean showHandGuide;

    public boolean isHasUsed() {
        return hasUsed;
    }

    public void setHasUsed(boolean hasUsed) {
        this.hasUsed = hasUsed;
    }

    public boolean isShowHandGuide() {
        return showHandGuide;
    }

    public void setShowHandGuide(boolean showHandGuide) {
        this.showHandGuide = showHandGuide;
    }
}
