package com.dalrevex.clearmaster.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the screens that are opened on behalf of another screen, under that screen's class. The
 * screens are held weakly, so a closed screen is dropped on the next registration.
 */
public class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private final Map<Class<?>, List<WeakReference<Activity>>> screens = new HashMap<>();

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity, Class<?> owner) {
        List<WeakReference<Activity>> list = screens.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            screens.put(owner, list);
        }
        for (Iterator<WeakReference<Activity>> it = list.iterator(); it.hasNext(); ) {
            Activity old = it.next().get();
            if (old == null || old.isDestroyed()) {
                it.remove();
            }
        }
        list.add(new WeakReference<>(activity));
    }
}
