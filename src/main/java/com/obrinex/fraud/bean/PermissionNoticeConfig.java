package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * The permission notice settings of the config.
 */
public class PermissionNoticeConfig implements Serializable {

}
