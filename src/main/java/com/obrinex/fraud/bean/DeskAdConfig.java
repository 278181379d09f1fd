package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * The desktop ad settings of the config.
 */
public class DeskAdConfig implements Serializable {

}
