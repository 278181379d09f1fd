package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * A charge lock screen setting of the config.
 */
public class LockScreenConfigBean implements Serializable {

}
