package com.vallaria.ad.bean;

/** A server answer: status "1000" with its data, or another status and a message. */
public class YoYoAdBean {
    private String resp_status;
    private String resp_info;
    private Object resp_data;

    public String getResp_status() { return resp_status; }
    public String getResp_info() { return resp_info; }
    public Object getResp_data() { return resp_data; }
}
