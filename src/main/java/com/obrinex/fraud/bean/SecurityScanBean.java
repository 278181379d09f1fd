package com.obrinex.fraud.bean;

import java.util.List;

/**
 * One scan style of security_scan_datas.json: the items it checks.
 */
public class SecurityScanBean {
    private List<CardSecurityScanBean> anti_fraud_data;

    public List<CardSecurityScanBean> getAnti_fraud_data() {
        return anti_fraud_data;
    }
}
