package com.obrinex.fraud.utils;

import android.content.Context;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.report.EventReporter;

/**
 * Opens the link of a tapped card (a web page, or a deep link into the app) and reports the
 * click when asked. The callers of CardClickHandler point here.
 */
public class OpenCardUtils {

    public static boolean openCard(OpenParams params) {
        if (params == null) {
            return false;
        }
        CardBaseBean card = params.getCard();
        if (card != null) {
            EventReporter.reportCardClick(card, card.getClickType(), params.isNeedReport());
        }
        return OpenUtils.openWithParams(params);
    }

    public static boolean openCard(Context context, CardBaseBean card) {
        return openCard(new OpenParams(context).withCard(card));
    }
}
