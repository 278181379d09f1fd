/*
 * Holds one shared IntEvaluator, created when the class loads and returned by getInstance().
 */
package com.obrinex.fraud.widget;

import android.animation.IntEvaluator;

public class SharedIntEvaluator extends IntEvaluator {
    public static SharedIntEvaluator getInstance() {
        return INSTANCE;
    }

    private static final SharedIntEvaluator INSTANCE = new SharedIntEvaluator();
}
