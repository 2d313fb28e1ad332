/*
 * Stand-in for the native Discord connect library (its .so is absent), as a Robolectric shadow: the local client
 * keeps the activity set for each connection, as the JSON it was given.
 */
package com.caldavio.connect.shadows;

import com.caldavio.connect.gson.Serializers;
import com.caldavio.connect.schema.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.caldavio.connect.jni.ActivitiesManager")
public class ShadowActivitiesManager {
    static final Map<Long, String> activities = new ConcurrentHashMap<>();

    @Implementation
    protected void update(long nativeRef, String activity) {
        if (ShadowCore.token(nativeRef) != null) {
            activities.put(nativeRef, activity);
        }
    }

    @Implementation
    protected void clear(long nativeRef) {
        activities.remove(nativeRef);
    }

    @Implementation
    protected Activity get(long nativeRef) {
        String json = activities.get(nativeRef);
        return json == null ? null : Serializers.gson.fromJson(json, Activity.class);
    }
}
