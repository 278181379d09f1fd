package com.obrinex.fraud.bean.card;

import java.io.Serializable;

/**
 * The second native ad card style.
 */
public class CardAdBean2 extends CardAdBean {


    @Override
    public int getCardType() {
        return 302;
    }
}
