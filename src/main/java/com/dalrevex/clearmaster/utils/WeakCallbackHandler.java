/*
 * Delivers messages on the main thread to a Handler.Callback that is held only weakly, so this
 * handler does not keep the callback alive. Messages that arrive after the callback has been
 * collected are dropped.
 */
package com.dalrevex.clearmaster.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakCallbackHandler extends Handler {
    private final WeakReference<Callback> callbackRef;

    public WeakCallbackHandler(Callback callback) {
        super(Looper.getMainLooper());
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
