package com.obrinex.fraud.bean;

import android.graphics.drawable.Drawable;
import com.obrinex.fraud.bean.card.CardBaseBean;
import java.io.Serializable;

/**
 * The security scan card: one item being checked and the progress of its check.
 */
public class CardSecurityScanBean extends CardBaseBean {
    private String name;
    private String packageName;
    transient private Drawable icon;
    private int curState;
    private float percentage;
    private long waitTime;
    private int progress_start;
    private int progress_end;
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getCurState() {
        return curState;
    }

    public void setCurState(int curState) {
        this.curState = curState;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public int getProgress_start() {
        return progress_start;
    }

    public void setProgress_start(int progress_start) {
        this.progress_start = progress_start;
    }

    public int getProgress_end() {
        return progress_end;
    }

    public void setProgress_end(int progress_end) {
        this.progress_end = progress_end;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getCardType() {
        return 109;
    }
}
