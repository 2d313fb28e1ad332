package com.caldavio.connect.jni;

import java.io.Closeable;

import lombok.NonNull;

@SuppressWarnings("unused")
public final class LoginSession implements Closeable {
    /**
     * Zero means the session is closed or inactive.
     */
    private long nativeManagerRef;

    /**
     * Creates a native instance that stays allocated until close() is called.
     */
    public LoginSession(long sessionHandleRef, @NonNull String redirectUri, @NonNull String[] scopes) {
        this.nativeManagerRef = newInstance(sessionHandleRef, redirectUri, scopes);
    }

    /**
     * Deactivates this instance
     */
    @Override
    public void close() {
        // Resetting the handle to 0 makes repeated close() calls do nothing.
        if (this.isActive()) {
            destroy(this.nativeManagerRef);
            this.nativeManagerRef = 0;
        }
    }

    /**
     * If this LoginSession is active and usable
     *
     * @return whether this session is active
     */
    public boolean isActive() {
        return this.nativeManagerRef != 0;
    }

    /**
     * Get authorization query value.
     *
     * @return authorization query string
     */
    @NonNull
    public String getAuthorizationQuery() {
        return getAuthorizationQuery(this.nativeManagerRef);
    }

    /**
     * Get authorization Uri.
     *
     * @return authorization Uri string
     */
    @NonNull
    public String getAuthorizationUrl() {
        return getAuthorizationUrl(this.nativeManagerRef);
    }


    private static native long newInstance(long sessionHandleRef, @NonNull String redirectUri, @NonNull String[] scopes);

    private native void destroy(long nativeSessionRef);

    @NonNull
    private native String getAuthorizationQuery(long nativeManagerReference);

    @NonNull
    private native String getAuthorizationUrl(long nativeSessionRef);
}
