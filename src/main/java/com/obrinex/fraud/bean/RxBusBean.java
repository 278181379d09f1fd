package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * An event of RxBus: a flag and an object.
 */
public class RxBusBean implements Serializable {
    private int flag;
    private Object obj;

    public RxBusBean() {
    }

    public RxBusBean(int flag, Object obj) {
        this.flag = flag;
        this.obj = obj;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
