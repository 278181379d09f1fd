package com.vallaria.ad.utils;

/** A server answer that carries only its status and message. */
public class BaseBean_ {
    private String resp_status;
    private String resp_info;

    public String getResp_status() { return resp_status; }
    public String getResp_info() { return resp_info; }
}
