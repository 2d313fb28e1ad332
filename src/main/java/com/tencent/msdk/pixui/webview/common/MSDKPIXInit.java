/*
 * Keeps a library-loaded flag and runs listeners once it is set. jsDidLoadExtJavaLib sets the flag
 * and calls every queued listener under a lock; registerLibLoadListener calls a listener at once
 * when the flag is already set, otherwise rechecks under the same lock and either queues it or
 * calls it, so no listener is missed.
 */
package com.tencent.msdk.pixui.webview.common;

import java.util.ArrayList;
import java.util.Iterator;

public class MSDKPIXInit {
    private static ArrayList<MSDKPIXInit.LibLoadListener> listeners = new ArrayList();
    private static Object lock = new Object();
    /**
     * volatile lets the unlocked fast path in registerLibLoadListener see a flag set by another
     * thread.
     */
    private static volatile boolean loadLibDone = false;

    private static void jsDidLoadExtJavaLib() {
        synchronized (lock) {
            loadLibDone = true;
            Iterator<MSDKPIXInit.LibLoadListener> it = listeners.iterator();
            while (it.hasNext()) {
                MSDKPIXInit.LibLoadListener listener = it.next();
                if (listener != null) {
                    listener.onLibLoaded();
                }
            }
        }
    }

    public static void registerLibLoadListener(MSDKPIXInit.LibLoadListener listener) {
        if (listener != null) {
            if (loadLibDone) {
                listener.onLibLoaded();
            } else {
                synchronized (lock) {
                    if (!loadLibDone) {
                        listeners.add(listener);
                        return;
                    }
                }
                listener.onLibLoaded();
            }
        }
    }

    public static boolean isLoadLibDone() {
        return loadLibDone;
    }

    public interface LibLoadListener {
        public void onLibLoaded();
    }
}
