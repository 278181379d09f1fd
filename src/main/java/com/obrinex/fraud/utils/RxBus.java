package com.obrinex.fraud.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An event bus keyed by any object. Each subscribe call creates its own subject under that key.
 */
public class RxBus {

    //管理观察源以及观察者的容器
    private final ConcurrentHashMap<Object, List<Subject>> subjectsByKey = new ConcurrentHashMap<>();

    private RxBus() {}

    private static class SingletonHolder {
        private static final RxBus INSTANCE = new RxBus();
    }

    public static RxBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 订阅
     */
    public <T> Observable<T> subscribe(Object eventType) {
        List<Subject> subjects = subjectsByKey.get(eventType);
        if (subjects == null) {
            subjects = new ArrayList<>();
            subjectsByKey.put(eventType, subjects);
        }
        // A PublishSubject delivers only events posted after the subscription. Earlier events are
        // not replayed.
        Subject<T> subject = PublishSubject.create();
        subjects.add(subject);
        return subject;
    }

    /**
     * 取消订阅
     */
    public void unsubscribe(Object eventType, Observable observable) {
        List<Subject> subjects = subjectsByKey.get(eventType);
        if (subjects != null) {
            // Pass the same Observable that subscribe returned. When the last subject is removed,
            // the key is dropped.
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                subjectsByKey.remove(eventType);
            }
        }
    }

    /**
     * 提交事件
     */
    public void post(Object eventType, Object content) {
        List<Subject> subjects = subjectsByKey.get(eventType);
        // An event posted for a key with no subscribers is discarded.
        if (subjects != null && !subjects.isEmpty()) {
            for (Subject subject : subjects) {
                subject.onNext(content);
            }
        }
    }
}
