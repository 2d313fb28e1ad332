package com.caldavio.connect;

import com.caldavio.connect.auth.Authorization;

/** Keeps the Discord authorization that DiscordConnect connects with. */
public interface StorageManager {
    void saveAuthorization(Authorization authorization);

    /** The saved authorization, or null. */
    Authorization loadAuthorization();

    void clear();
}
