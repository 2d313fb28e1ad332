/*
 * Named instances, each owning its own EventStore, kept in a static registry keyed by name. A name
 * is either given directly, made unique with an "@" counter suffix, or taken from the main thread
 * as name@id. currentName() answers for the calling thread: on the main looper it uses the main
 * instance, and elsewhere it reads the thread-local value, which this class never sets itself.
 */
package com.tencent.wechat.weappsdk;

import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PendingEventCache {
    public static final AtomicLong counter = new AtomicLong(0L);
    public static PendingEventCache mainInstance = null;
    public static final ConcurrentHashMap<String, PendingEventCache> registry = new ConcurrentHashMap<>();
    public final String name;
    public final EventStore store;
    public static final ThreadLocal<PendingEventCache> currentInstance = new ThreadLocal<>();

    /**
     * Every construction registers the new instance, replacing any earlier one stored under the
     * same name.
     */
    public PendingEventCache(String name) {
        this.name = name;
        this.store = new EventStore(new EventStoreBackend());
        registry.put(name, this);
    }

    /**
     * The counter starts at 0 and is shared by all names, so two calls with "net" give "net@0" and
     * "net@1".
     */
    public static PendingEventCache createUnique(String name) {
        return new PendingEventCache(name + "@" + counter.getAndIncrement());
    }

    /**
     * Returns the registered instance, or builds one that the constructor registers, so later
     * calls with the same name return that same object.
     */
    public static synchronized PendingEventCache get(String name) {
        PendingEventCache cache = registry.get(name);
        if (cache == null) {
            cache = new PendingEventCache(name);
        }
        return cache;
    }

    // Lazily creates the instance named after the main thread.
    public static PendingEventCache main() {
        if (mainInstance == null) {
            Looper mainLooper = Looper.getMainLooper();
            String mainName;
            if (mainLooper == null) {
                mainName = null;
            } else {
                Thread thread = mainLooper.getThread();
                mainName = thread.getName() + "@" + thread.getId();
            }
            PendingEventCache cache = registry.get(mainName);
            // Reuses an instance already registered under the main thread's name, so main() and
            // get() with that name return the same object.
            mainInstance = cache == null ? new PendingEventCache(mainName) : cache;
        }
        return mainInstance;
    }

    public static String currentName() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return main().name;
        }
        // Off the main looper, the result is null on any thread where currentInstance was never
        // set.
        PendingEventCache cache = currentInstance.get();
        if (cache == null) {
            return null;
        }
        return cache.name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Equality and hash depend only on name, so two instances with the same name compare equal.
     */
    public int hashCode() {
        return this.name.hashCode();
    }

    public boolean equals(Object obj) {
        if (obj instanceof PendingEventCache) {
            return ((PendingEventCache) obj).name.equals(this.name);
        }
        return false;
    }

    public String toString() {
        return "[" + this.name + "]";
    }
}
