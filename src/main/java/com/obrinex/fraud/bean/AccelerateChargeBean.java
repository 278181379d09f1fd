package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * A charge acceleration setting of the config.
 */
public class AccelerateChargeBean implements Serializable {

}
