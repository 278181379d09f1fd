package com.obrinex.fraud.bean;

import java.util.List;

/**
 * The scan styles of a security scan (security_scan_datas.json), one SecurityScanBean each.
 */
public class SecurityScanResp extends BaseBean {
    private List<SecurityScanBean> resp_data;

    public List<SecurityScanBean> getResp_data() {
        return resp_data;
    }
}
