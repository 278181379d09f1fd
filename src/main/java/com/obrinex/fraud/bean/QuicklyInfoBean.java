package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * A quick function entry of the charge config.
 */
public class QuicklyInfoBean implements Serializable {

}
