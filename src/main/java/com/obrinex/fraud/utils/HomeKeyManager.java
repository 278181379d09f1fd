/*
 * A process-wide singleton that fans home-key events out to any number of listeners through one
 * shared HomeKeyReceiver. The receiver is created and registered with the application context when
 * the first listener arrives, and it is unregistered and dropped once the list becomes empty.
 * Register and unregister are synchronized against each other. Dispatch iterates a copy-on-write
 * list, so a listener may unregister from inside its own callback without disturbing the loop.
 */
package com.obrinex.fraud.utils;

import dramerix.receiver.HomeKeyReceiver;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeKeyManager {
    private HomeKeyReceiver homeKeyReceiver;
    private final String TAG = HomeKeyReceiver.class.getSimpleName();
    /**
     * Copy-on-write, so each dispatch walks a snapshot and tolerates concurrent adds and removes.
     */
    private final List<HomeKeyReceiver.HomeKeyListener> listeners = new CopyOnWriteArrayList<>();


    public static HomeKeyManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void registerListener(HomeKeyReceiver.HomeKeyListener listener) {
        LogHelper.Logger.d(TAG, "register homeKeyClickListener = " + listener);
        if (null != listener) {
            // Duplicate registrations are ignored, so each listener is called once per press.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            if (homeKeyReceiver == null) {
                // Created lazily on first registration; later registrations reuse the same
                // receiver.
                homeKeyReceiver = new HomeKeyReceiver(()-> onHomeKeyClick());
                homeKeyReceiver.register(InitApp.getAppContext());
            }
        }
    }

    private void onHomeKeyClick() {
        LogHelper.Logger.d(TAG, "HomeKeyReceiverUtils HomeKeyReceiver");
        for (HomeKeyReceiver.HomeKeyListener homeKeyClickListener : listeners) {
            LogHelper.Logger.d(TAG, "HomeKeyReceiverUtils HomeKeyReceiver homeKeyClickListener2 = " + homeKeyClickListener);
            if (null != homeKeyClickListener) {
                homeKeyClickListener.onClickHomeKey();
            }
        }
    }

    public synchronized void unregisterListener(HomeKeyReceiver.HomeKeyListener listener) {
        LogHelper.Logger.d(TAG, "unRegister homeKeyClickListener = " + listener);
        if (null != listener) {
            listeners.remove(listener);
            // The receiver is released only when no listeners remain, even if this call removed
            // nothing.
            if (listeners.size() == 0) {
                LogHelper.Logger.d(TAG, "unRegister ListenerList is empty");
                if (homeKeyReceiver != null) {
                    homeKeyReceiver.unregister(InitApp.getAppContext());
                    homeKeyReceiver = null;
                }
            }
        }
    }

    private static class SingletonHolder {
        private static final HomeKeyManager INSTANCE = new HomeKeyManager();
    }
}
