package com.caldavio.connect.jni;

import com.caldavio.connect.schema.User;

import lombok.NonNull;

/**
 * Manage users of Discord Connect on a given locally running Discord client.
 * @hide
 */
public final class UsersManager
{
    /**
     * Copied once from Core and final, so later changes to core.nativeRef are not seen here.
     */
    private final long discordConnectNativePointer;

    public UsersManager(@NonNull Core core)
    {
        this.discordConnectNativePointer = core.nativeRef;
    }

    private native User getCurrentUser(long discordConnectNativePointer);

    public User getCurrentUser()
    {
        return getCurrentUser(this.discordConnectNativePointer);
    }
}
