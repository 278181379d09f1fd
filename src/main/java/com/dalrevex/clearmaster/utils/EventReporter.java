/*
 * Singleton built through the holder idiom: InstanceHolder is initialized, and the instance
 * created, on the first getInstance call. The JVM's class-initialization locking ensures only one
 * instance is built even with concurrent callers.
 */
package com.dalrevex.clearmaster.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * Event reporting is disabled; all report methods do nothing.
 */
public class EventReporter {
    public static EventReporter getInstance() {
        return InstanceHolder.instance;
    }

    public void reportEvent(Context context, String event) {
    }

    public void reportClassEvent(Context context, Class<?> clazz) {
    }

    public void reportEventWithValue(Context context, String event, String value) {
    }

    public void reportEventWithParams(Context context, String event, HashMap<String, String> params) {
    }

    private static final class InstanceHolder {
        private static final EventReporter instance = new EventReporter();
    }
}
