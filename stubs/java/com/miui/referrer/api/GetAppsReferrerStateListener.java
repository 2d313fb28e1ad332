/* Stand-in for the Xiaomi GetApps install-referrer library (not served), of which AppsFlyer needs this one type. */
package com.miui.referrer.api;

/**
 * The listener type that the served AppsFlyer SDK names in its optional Xiaomi referrer path. That
 * library's client is not here, so AppsFlyer finds no client and leaves the path unused.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
