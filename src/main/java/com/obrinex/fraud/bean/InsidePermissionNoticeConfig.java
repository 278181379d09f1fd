package com.obrinex.fraud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * When the app asks for a permission inside a page.
 */
public class InsidePermissionNoticeConfig implements Serializable {
    private List<Integer> applyPermission;
    private List<Integer> applyProcess;
    private boolean isForce;

    public List<Integer> getApplyPermission() {
        return applyPermission;
    }

    public List<Integer> getApplyProcess() {
        return applyProcess;
    }

    public boolean getIsForce() {
        return isForce;
    }
}
