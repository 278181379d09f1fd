package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * A toast to show: its text and how long.
 */
public class ToastBean implements Serializable {
    private String text;
    private int duration;

    public ToastBean() {
    }

    public ToastBean(String text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
