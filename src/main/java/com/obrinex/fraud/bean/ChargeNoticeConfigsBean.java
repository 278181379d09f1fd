package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * A charge notice setting of the config.
 */
public class ChargeNoticeConfigsBean implements Serializable {

}
