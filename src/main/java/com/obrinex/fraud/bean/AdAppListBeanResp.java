package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * The server's list of ad package names.
 */
public class AdAppListBeanResp extends BaseBean {

}
