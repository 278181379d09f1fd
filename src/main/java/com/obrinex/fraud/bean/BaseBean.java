package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * The envelope of the server's answers: a status code ("1000" is success), its message and
 * the server's error code.
 */
public class BaseBean implements Serializable {
    private String resp_status;
    private String resp_msg;
    private String errorCode;

    public String getResp_status() {
        return resp_status;
    }

    public void setResp_status(String resp_status) {
        this.resp_status = resp_status;
    }

    public String getResp_msg() {
        return resp_msg;
    }

    public void setResp_msg(String resp_msg) {
        this.resp_msg = resp_msg;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
