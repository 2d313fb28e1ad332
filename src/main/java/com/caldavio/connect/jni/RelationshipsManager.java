/*
 * Fetches relationships through native code using the pointer taken from a Core. Results and
 * errors come back through the callback rather than as a return value.
 */
package com.caldavio.connect.jni;

import com.caldavio.connect.schema.Relationship;

import lombok.NonNull;

public final class RelationshipsManager {
    private long discordConnectNativePointer;

    /**
     * @param core DiscordConnect instance to use
     */
    public RelationshipsManager(@NonNull Core core) {
        // The long is copied once, so later changes to core.nativeRef are not seen here.
        this.discordConnectNativePointer = core.nativeRef;
    }

    public void get(boolean forceRefresh, GetCallback callback) {
        get(this.discordConnectNativePointer, forceRefresh, callback);
    }

    private native void get(long nativeManagerRef, boolean forceRefresh, GetCallback callback);

    public interface GetCallback extends ErrorCallback {
        void onRelationshipGet(Relationship[] response);
    }
}
