package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * The server's answer to a security scan.
 */
public class SecurityScanResp extends BaseBean {
    private String resp_data;

    public String getResp_data() {
        return resp_data;
    }

    public void setResp_data(String resp_data) {
        this.resp_data = resp_data;
    }
}
