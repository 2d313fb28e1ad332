/*
 * Sends Event objects to java.util.Observer instances registered under a string event type.
 * register, unregister and teardown change one map while holding the instance lock. post copies
 * the matching list under that lock and calls each observer outside it, so an observer may
 * register or unregister during delivery without disturbing the loop. Observers receive null as
 * the Observable and the event as the argument.
 */
package com.calteza.module_launcher.Helper;

import bq.launcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class EventBus {
    private final Map<String, List<Observer>> observerMap;

    private static volatile EventBus instance;

    private EventBus() {
        observerMap = new HashMap<>();
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * Empties every list, then drops the singleton, so the next getInstance builds a fresh bus
     * with no observers.
     */
    public static synchronized void destroyInstance() {
        launcher.log_i(launcher.common, "EventBus destroyInstance");
        if (instance != null) {
            instance.unregisterAll();
            instance = null;
        }
    }

    private synchronized void unregisterAll() {
        launcher.log_i(launcher.common, "EventBus unregisterAll");
        for (List<Observer> observers : observerMap.values()) {
            if (observers != null) {
                observers.clear();
            }
        }
        observerMap.clear();
    }

    public synchronized void register(String eventType, Observer observer) {
        List<Observer> observers = observerMap.get(eventType);
        if (observers == null) {
            observers = new ArrayList<>();
            observerMap.put(eventType, observers);
        }
        // Duplicates are not checked: an observer registered twice gets each event twice, and one
        // unregister removes only one copy.
        observers.add(observer);
    }

    public synchronized void unregister(String eventType, Observer observer) {
        List<Observer> observers = observerMap.get(eventType);
        if (observers != null) {
            observers.remove(observer);
        }
    }

    public void post(Event event) {
        List<Observer> observers;
        synchronized (this) {
            observers = observerMap.get(event.getType());
            // Copying under the lock means changes made while observers are being called take
            // effect from the next post.
            observers = observers == null ? null : new ArrayList<>(observers);
        }
        if (observers != null) {
            for (Observer observer : observers) {
                observer.update(null, event);
            }
        }
    }
}
