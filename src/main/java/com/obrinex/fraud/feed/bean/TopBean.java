package com.obrinex.fraud.feed.bean;

import java.io.Serializable;

/**
 * A pinned item of the news list.
 */
public class TopBean implements Serializable {

}
