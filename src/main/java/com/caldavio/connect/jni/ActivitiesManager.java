package com.caldavio.connect.jni;

import com.caldavio.connect.schema.Activity;

import lombok.NonNull;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public final class ActivitiesManager {
    // Copied once from core. This class never frees it, and later changes to core.nativeRef are
    // not seen.
    private long discordConnectNativePointer;

    /**
     * @param core DiscordConnect instance to use
     */
    public ActivitiesManager(@NonNull Core core) {
        this.discordConnectNativePointer = core.nativeRef;
    }

    /**
     * Update the activity
     *
     * @param activity new activity to set
     */
    public void update(String activity) {
        // The activity is passed through as a string, unparsed on this side.
        update(discordConnectNativePointer, activity);
    }

    /**
     * Clear the activity
     */
    public void clear() {
        clear(discordConnectNativePointer);
    }

    /**
     * Get the current activity
     *
     * @return current activity
     */
    public Activity get() {
        return get(discordConnectNativePointer);
    }

    private native void update(long discordConnectNativePointer, String activity);

    private native void clear(long discordConnectNativePointer);

    private native Activity get(long discordConnectNativePointer);
}
