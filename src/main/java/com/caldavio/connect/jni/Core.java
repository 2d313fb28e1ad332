package com.caldavio.connect.jni;

import java.io.Closeable;

/** The native connection to the local Discord client, made with an access token; nativeRef is 0 when closed. */
public final class Core implements Closeable {
    public long nativeRef;

    public Core(String accessToken) {
        this.nativeRef = create(accessToken);
    }

    @Override
    public void close() {
        if (nativeRef != 0) {
            destroy(nativeRef);
            nativeRef = 0;
        }
    }

    private static native long create(String accessToken);

    private static native void destroy(long nativeRef);
}
