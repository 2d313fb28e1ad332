package com.caldavio.connect;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Routes the deep links that Discord opens the game with. */
public final class DiscordRouter {
    public static final String QUERY_JOIN_SECRET = "join_secret";

    /** A link with a join secret goes to onActionJoin; false when the intent is no Discord link. */
    public static boolean routeDeeplink(Intent intent, DiscordConnect.EventHandler handler) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || !uri.isHierarchical()) {
            return false;
        }
        String secret = uri.getQueryParameter(QUERY_JOIN_SECRET);
        if (TextUtils.isEmpty(secret)) {
            return false;
        }
        handler.onActionJoin(secret);
        return true;
    }

    private DiscordRouter() {
    }
}
