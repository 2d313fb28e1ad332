/*
 * Stand-in for the native Discord connect library (its .so is absent), as Robolectric shadows: the connection to the
 * local Discord client is a handle that keeps the access token it was made with.
 */
package com.caldavio.connect.shadows;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.caldavio.connect.jni.Core")
public class ShadowCore {
    private static final AtomicLong nextRef = new AtomicLong(1);
    private static final Map<Long, String> tokens = new ConcurrentHashMap<>();

    @Implementation
    protected static long create(String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) {
            return 0;
        }
        long ref = nextRef.getAndIncrement();
        tokens.put(ref, accessToken);
        return ref;
    }

    @Implementation
    protected static void destroy(long nativeRef) {
        tokens.remove(nativeRef);
        ShadowActivitiesManager.activities.remove(nativeRef);
    }

    /** The access token of an open connection, or null. */
    static String token(long nativeRef) {
        return tokens.get(nativeRef);
    }
}
