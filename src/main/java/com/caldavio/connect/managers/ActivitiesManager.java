package com.caldavio.connect.managers;

import com.caldavio.connect.gson.Serializers;
import com.caldavio.connect.jni.Core;
import com.caldavio.connect.schema.Activity;

/** The activity (game, party, join secret) that the local Discord client shows for the user. */
public final class ActivitiesManager {
    public enum ActionType {
        JOIN
    }

    private final com.caldavio.connect.jni.ActivitiesManager nativeManager;

    public ActivitiesManager(Core core) {
        nativeManager = new com.caldavio.connect.jni.ActivitiesManager(core);
    }

    public Activity get() {
        return nativeManager.get();
    }

    public void update(Activity activity) {
        nativeManager.update(Serializers.gson.toJson(activity));
    }

    public void clear() {
        nativeManager.clear();
    }
}
