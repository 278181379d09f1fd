package com.obrinex.fraud.feed.bean;

import java.io.Serializable;

/**
 * The card list a feed tab carries; the tab keeps it as it came.
 */
public class CardListBean implements Serializable {
}
