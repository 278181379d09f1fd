/*
 * Backs a report card of type 121 that shows an affected-people count and points the user to the
 * next anti-fraud scan. getButtonText and getIntent both ask ScanStateManager for scan records in
 * the fixed order 1, 5, 2, 3, 4. They pick the first record whose interval hour value exceeds the
 * reset time, and both must keep the same order so the label matches the screen that opens. When
 * no record qualifies, the label falls back to a news text and the intent is null.
 */
package com.obrinex.fraud.bean.card;

import android.content.Intent;

import dramerix.activity.internet.NetworkScanActivity;
import dramerix.activity.security.CommonScanActivity;
import app.control.ScanStateManager;

import com.obrinex.fraud.InitApp;

public class CardAntifraudReportBean extends CardBaseBean {
    private boolean showLine;
    private String title;

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonText() {
        // Each call recomputes the label and overwrites buttonText, so a value stored with
        // setButtonText is lost on the next read. The test is strict, so an interval equal to the
        // reset time does not count as due.
        int resetTime = ScanStateManager.getInstance().getResetTime();
        if (ScanStateManager.getInstance().getScanRecord(1).getIntervalHour() > resetTime) {
            this.buttonText = "系统防诈骗检测";
        } else if (ScanStateManager.getInstance().getScanRecord(5).getIntervalHour() > resetTime) {
            this.buttonText = "网络防诈骗检测";
        } else if (ScanStateManager.getInstance().getScanRecord(2).getIntervalHour() > resetTime) {
            this.buttonText = "大数据防诈骗检测";
        } else if (ScanStateManager.getInstance().getScanRecord(3).getIntervalHour() > resetTime) {
            this.buttonText = "支付防诈骗检测";
        } else if (ScanStateManager.getInstance().getScanRecord(4).getIntervalHour() > resetTime) {
            this.buttonText = "应用防诈骗检测";
        } else {
            this.buttonText = "防诈骗资讯";
        }
        return buttonText;
    }

    public Intent getIntent() {
        int type = 1;
        int resetTime = ScanStateManager.getInstance().getResetTime();
        if (ScanStateManager.getInstance().getScanRecord(1).getIntervalHour() > resetTime) {
            type = 1;
        } else if (ScanStateManager.getInstance().getScanRecord(5).getIntervalHour() > resetTime) {
            type = 5;
        } else if (ScanStateManager.getInstance().getScanRecord(2).getIntervalHour() > resetTime) {
            type = 2;
        } else if (ScanStateManager.getInstance().getScanRecord(3).getIntervalHour() > resetTime) {
            type = 3;
        } else if (ScanStateManager.getInstance().getScanRecord(4).getIntervalHour() > resetTime) {
            type = 4;
        } else {
            type = 0;
        }

        CardRiskBean cardRiskBean = new CardRiskBean();
        // The bean carries the chosen type only for the network scan screen, while the other
        // screens take the type as a plain int.
        cardRiskBean.setCheckType(type);
        // Type 0 means no scan qualified, so callers must check for a null Intent before starting
        // it.
        if (type == 0) {
            return null;
        }
        if (type == 5) {
            // Record 5 opens the network scan screen, and types 1 to 4 all share the common scan
            // screen.
            return NetworkScanActivity.getIntent(InitApp.getAppContext(), cardRiskBean);
        } else {
            return CommonScanActivity.getIntent(InitApp.getAppContext(), type);
        }

    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    private String buttonText;

    public long getFraudNum() {
        return fraudNum;
    }

    public void setFraudNum(long fraudNum) {
        this.fraudNum = fraudNum;
    }

    public long getUpdateNum() {
        return updateNum;
    }

    public void setUpdateNum(long updateNum) {
        this.updateNum = updateNum;
    }

    private long fraudNum;
    private long updateNum;

    public String getFraudDesc(){
        // Shows the count in units of ten thousand, rounded to a whole number. For example, 125000
        // gives 12.5, which formats as 13, and 4999 gives 0.4999, which formats as 0.
        return String.format("%1$.0f万人",fraudNum/10000f);
    }

    @Override
    public int getCardType() {
        return 121;
    }
}
