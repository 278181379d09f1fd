package com.obrinex.fraud.bean;

import java.io.Serializable;

/**
 * An entry of the anti-fraud home page notices.
 */
public class NoticeEntryConfigBean implements Serializable {

}
