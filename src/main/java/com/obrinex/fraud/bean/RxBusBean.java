package com.obrinex.fraud.bean;

/**
 * One event on the "all_cache_size" bus between ScanFileService and the rubbish scan page: a
 * flag telling what it reports and its value (a size, a count, a ParamFileBean or a state).
 */
public class RxBusBean {

    private final int flag;
    private final Object obj;

    public RxBusBean(int flag, Object obj) {
        this.flag = flag;
        this.obj = obj;
    }

    public int getFlag() {
        return flag;
    }

    public Object getObj() {
        return obj;
    }
}
