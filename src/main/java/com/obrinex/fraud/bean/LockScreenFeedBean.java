package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * A lock screen feed setting of the config.
 */
public class LockScreenFeedBean implements Serializable {

}
