package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * An app of the config's risk white list.
 */
public class RiskAppWhitelistBean implements Serializable {

}
