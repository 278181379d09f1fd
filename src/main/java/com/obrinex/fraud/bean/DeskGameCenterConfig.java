package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * The desktop game center settings of the config.
 */
public class DeskGameCenterConfig implements Serializable {

}
