/* Stand-in for the X5 web SDK (the maker's, not served): it hands on to android.webkit. */
package com.tencent.smtt.sdk;

import android.content.Context;

/** Flushes the system cookie store, as the old sync manager did. */
public class CookieSyncManager {
    private static CookieSyncManager instance;

    private CookieSyncManager() {}

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called first");
        }
        return instance;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
