/*
 * Process-wide event bus that routes events by tag to per-subscriber RxJava subjects. Each observe
 * call adds a fresh PublishSubject to the tag's list and returns it. postEvent pushes content into
 * every subject of that tag on the calling thread, and unobserve takes one subject out.
 * Subscribers receive only the events posted after they subscribe.
 */
package com.android.commonbase.Utils.rxbus;

import android.support.annotation.NonNull;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {
    private static RxBus instance;

    public static synchronized RxBus getDefault() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    private RxBus() {
    }

    private ConcurrentHashMap<Object, List<Subject>> subscribers = new ConcurrentHashMap<>();

    public <T> Observable<T> observe(@NonNull Object tag, @NonNull Class<T> eventType) {
        List<Subject> subjectList = subscribers.get(tag);
        if (subjectList == null) {
            subjectList = new CopyOnWriteArrayList<>();
            // putIfAbsent settles a race between two first observers of one tag: the loser adopts
            // the winner's list, so neither subject is lost.
            List<Subject> existing = subscribers.putIfAbsent(tag, subjectList);
            if (existing != null) {
                subjectList = existing;
            }
        }
        PublishSubject<T> subject = PublishSubject.create();
        subjectList.add(subject);
        return subject;
    }

    public void unobserve(@NonNull Object tag, @NonNull Observable observable) {
        List<Subject> subjectList = subscribers.get(tag);
        if (subjectList != null) {
            subjectList.remove((Subject) observable);
            if (isNullOrEmpty(subjectList)) {
                // An emptied tag is dropped so the map does not keep dead lists.
                subscribers.remove(tag);
            }
        }
    }

    public void post(@NonNull Object content) {
        // The tag is the content's class name, so observe(SomeEvent.class.getName(), ...) receives
        // the event.
        postEvent(content.getClass().getName(), content);
    }

    public void postEvent(@NonNull Object tag, @NonNull Object content) {
        try {
            List<Subject> subjectList = subscribers.get(tag);
            if (!isNullOrEmpty(subjectList)) {
                for (Subject subject : subjectList) {
                    subject.onNext(content);
                }
            }
        } catch (Exception e) {
            // An exception from a subscriber is printed and swallowed, and the subjects after it
            // in the list miss this event.
            e.printStackTrace();
        }
    }


    public void postServerCode(String code, String msg) {
        // Same format as ApiObserver's events, with the notify flag fixed to false.
        String eventMsg = code + "@@" + msg + "@@" + false;
        postEvent(RxBusConstants.SERVER_CODE_EVENT, eventMsg);
    }


    public boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }


}
