/*
 * Holds one shared Handler, bound to the looper of the thread that loads this class.
 */
package com.obrinex.fraud.widget;

import android.os.Handler;

public class WidgetHandler extends Handler {

    private static final WidgetHandler instance = new WidgetHandler();

    public static WidgetHandler getInstance() {
        return instance;
    }
}
