package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * A charge-time junk notice of the config.
 */
public class ChargeGarbageNoticeBean implements Serializable {

}
