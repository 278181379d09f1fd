// Stand-in for com.dollkey.hdownload.util.HRxBus (a private download library, not published): an
// RxJava event bus keyed by tag; register gives an Observable of what is posted under that tag.
package com.dollkey.hdownload.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class HRxBus {
    private static final HRxBus INSTANCE = new HRxBus();
    private final Map<String, List<Subject<Object>>> subjects = new HashMap<>();

    public static HRxBus getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(String tag) {
        Subject<Object> subject = PublishSubject.create().toSerialized();
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(tag, list);
        }
        list.add(subject);
        return (Observable<T>) subject;
    }

    public synchronized void unregister(String tag, Observable<?> observable) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list != null) {
            list.remove(observable);
            if (observable instanceof Subject) {
                ((Subject<?>) observable).onComplete();
            }
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    public void post(String tag, Object event) {
        List<Subject<Object>> list;
        synchronized (this) {
            List<Subject<Object>> registered = subjects.get(tag);
            list = registered == null ? null : new ArrayList<>(registered);
        }
        if (list != null) {
            for (Subject<Object> subject : list) {
                subject.onNext(event);
            }
        }
    }
}
