package com.caldavio.connect;

import android.util.Log;

import com.caldavio.connect.auth.Authorization;
import com.caldavio.connect.jni.Core;
import com.caldavio.connect.jni.RelationshipsManager;
import com.caldavio.connect.managers.ActivitiesManager;

import java.io.Closeable;

/** A connection to the local Discord client, for activities (parties) and relationships. */
public final class DiscordConnect implements Closeable {
    private static final String TAG = "DiscordConnect";
    private static boolean initialized;

    /** What the connection tells its user; each event does nothing unless overridden. */
    public static class EventHandler {
        public void onConnected() {
        }

        public void onConnectFailed(String reason) {
        }

        public void onActivitySet() {
        }

        public void onActivitySetFailed(String reason) {
        }

        public void onActivityCleared() {
        }

        /** A user joins through the join secret of the activity. */
        public void onActionJoin(String secret) {
        }
    }

    private final Core core;
    private final ActivitiesManager activitiesManager;
    private final RelationshipsManager relationshipsManager;

    private DiscordConnect(Core core) {
        this.core = core;
        this.activitiesManager = new ActivitiesManager(core);
        this.relationshipsManager = new RelationshipsManager(core);
    }

    /** Loads the native layer once; sign-in works without it. */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            System.loadLibrary("discord_connect");
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "no native Discord connect library: " + e.getMessage());
        }
    }

    /** Connects with the saved authorization; null (and onConnectFailed) when there is none or it fails. */
    public static DiscordConnect connectSync(StorageManager storageManager, EventHandler handler) {
        Authorization authorization = storageManager.loadAuthorization();
        if (authorization == null) {
            handler.onConnectFailed("not signed in to Discord");
            return null;
        }
        Core core;
        try {
            core = new Core(authorization.getAccessToken());
        } catch (UnsatisfiedLinkError e) {
            handler.onConnectFailed("no native Discord connect library");
            return null;
        }
        if (core.nativeRef == 0) {
            handler.onConnectFailed("can't connect to the Discord client");
            return null;
        }
        handler.onConnected();
        return new DiscordConnect(core);
    }

    public ActivitiesManager getActivitiesManager() {
        return activitiesManager;
    }

    public RelationshipsManager getRelationshipsManager() {
        return relationshipsManager;
    }

    @Override
    public void close() {
        core.close();
    }
}
