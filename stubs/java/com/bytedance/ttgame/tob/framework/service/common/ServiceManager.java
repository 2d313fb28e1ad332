/*
 * Stand-in for the ByteDance service framework (not served): the service locator. The implementation of a service
 * interface is the one its jar registers in META-INF/services (java.util.ServiceLoader); each implementation class is
 * made once, so every interface it serves gets the same instance.
 */
package com.bytedance.ttgame.tob.framework.service.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public final class ServiceManager {
    private static final Map<Class<?>, Object> byInterface = new HashMap<>();
    private static final Map<String, Object> byImplementation = new HashMap<>();

    private ServiceManager() {
    }

    /** The service that implements clazz, or null when none is registered. */
    public static synchronized <T> T c(Class<T> clazz) {
        Object service = byInterface.get(clazz);
        if (service == null) {
            Iterator<T> found = ServiceLoader.load(clazz, clazz.getClassLoader()).iterator();
            if (!found.hasNext()) {
                return null;
            }
            T candidate = found.next();
            service = byImplementation.get(candidate.getClass().getName());
            if (service == null) {
                service = candidate;
                byImplementation.put(candidate.getClass().getName(), candidate);
            }
            byInterface.put(clazz, service);
        }
        return clazz.cast(service);
    }
}
