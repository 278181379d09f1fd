package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * An app of the config's white list.
 */
public class WhiteAppBean implements Serializable {

}
