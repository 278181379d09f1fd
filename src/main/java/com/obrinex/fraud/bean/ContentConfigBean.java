package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * The content settings of the anti-fraud config.
 */
public class ContentConfigBean implements Serializable {

}
