package com.obrinex.fraud.bean;

/** The last value a security check of one type found, kept as JSON by ScanStateManager. */
public class SecuritySaveBean {
    private int type;
    private int value;

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
