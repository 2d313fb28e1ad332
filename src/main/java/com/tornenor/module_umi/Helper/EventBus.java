/*
 * A process-wide event bus keyed by event type string, built on one MutableLiveData per type.
 * register, unregister and post each queue their work on the main looper through one shared
 * Handler. Because of that, map changes and LiveData calls run on the main thread in the order
 * they were posted. observerMap holds each type's LiveData, and observers records which Observer
 * objects were attached so unregister can detach them. post delivers only to types that already
 * have LiveData, so an event for a type nobody has registered is dropped.
 */
package com.tornenor.module_umi.Helper;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import logger.hok;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile EventBus instance;
    /**
     * LiveData.observe and setValue must run on the main thread, so all work is posted here.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, MutableLiveData<Event>> observerMap = new ConcurrentHashMap<>();
    private final Map<String, Set<Observer<Event>>> observers = new ConcurrentHashMap<>();

    private EventBus() {}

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
     * Only clears registrations; instance keeps its value, so the next getInstance returns this
     * same object.
     */
    public static synchronized void destroyInstance() {
        hok.launcher.info(hok.launcher.cat.common, "EventBus destroyInstance");
        if (instance != null) {
            instance.unregisterAll();
        }
    }

    /**
     * The removals are queued by unregister and run later on the main thread, which also drops
     * each type from both maps.
     */
    public synchronized void unregisterAll() {
        hok.launcher.info(hok.launcher.cat.common, "EventBus unregisterAll");
        // A snapshot of the types at call time; a type registered after this point is not
        // unregistered.
        Set<String> keys = new HashSet<>(observerMap.keySet());
        for (String eventType : keys) {
            unregister(eventType);
        }
    }

    /**
     * Only called from runnables on the main thread, so the get-then-put never races with itself.
     */
    private LiveData<Event> getLiveData(String eventType) {
        MutableLiveData<Event> liveData = observerMap.get(eventType);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            observerMap.put(eventType, liveData);
        }
        return liveData;
    }

    public void register(String eventType, LifecycleOwner owner, Observer<Event> observer) {
        mainHandler.post(() -> {
            Set<Observer<Event>> currentObservers = observers.get(eventType);
            // LiveData rejects the same observer under a different LifecycleOwner, so a repeat
            // registration first detaches it and then attaches it once with the new owner.
            if (currentObservers != null && currentObservers.contains(observer)) {
                try {
                    hok.launcher.error(hok.launcher.cat.common, "EventBus register, remove eventType first : " + eventType);
                    getLiveData(eventType).removeObserver(observer);
                    currentObservers.remove(observer);
                } catch (Exception e) {
                    hok.launcher.error(hok.launcher.cat.common, "EventBus register, Error while removing observer for eventType: " + eventType + "  " + e.getMessage());
                }
            }
            // Once the type has a value, LiveData hands the latest event to this observer when its
            // owner is active, so a late subscriber still gets the last post.
            getLiveData(eventType).observe(owner, observer);
            addObserver(eventType, observer);
        });
    }

    public synchronized void unregister(String eventType) {
        mainHandler.post(() -> {
            MutableLiveData<Event> liveData = observerMap.get(eventType);
            Set<Observer<Event>> currentObservers = observers.get(eventType);
            // If either map lacks the type, nothing is removed; otherwise both maps drop it
            // together.
            if (liveData != null && currentObservers != null) {
                for (Observer<Event> observer : currentObservers) {
                    liveData.removeObserver(observer);
                }
                observers.remove(eventType);
                observerMap.remove(eventType);
            }
        });
    }

    public void post(Event event) {
        mainHandler.post(() -> {
            MutableLiveData<Event> liveData = observerMap.get(event.getType());
            if (liveData != null) {
                // The value is kept after delivery, which is what lets later registrations receive
                // it.
                liveData.setValue(event);
            }
        });
    }

    /**
     * Runs only inside main-thread runnables, so a plain HashSet is enough.
     */
    private void addObserver(String eventType, Observer<Event> observer) {
        Set<Observer<Event>> currentObservers = observers.get(eventType);
        if (currentObservers == null) {
            currentObservers = new HashSet<>();
            observers.put(eventType, currentObservers);
        }
        currentObservers.add(observer);
    }
}
