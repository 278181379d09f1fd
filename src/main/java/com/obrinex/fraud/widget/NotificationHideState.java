package com.obrinex.fraud.widget;

import android.animation.FloatEvaluator;

/**
 * FloatEvaluator keeps no state, so animators can share one instance from getInstance (the float
 * twin of SharedIntEvaluator).
 */
public class NotificationHideState extends FloatEvaluator {
    public static NotificationHideState getInstance() {
        return INSTANCE;
    }

    private static final NotificationHideState INSTANCE = new NotificationHideState();
}
