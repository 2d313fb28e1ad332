/* Stand-in for Transsion's network-acceleration service SDK (a device vendor's, not served). */
package com.transsion.tms.sdk;

import android.content.Context;
import android.util.Log;
import com.transsion.tms.sdk.aidl.ITMSCallback;

/**
 * Client of the device's network-acceleration service (the SDK's own short method names). This
 * device has the service but no acceleration: connecting succeeds, and every acceleration switch
 * answers false.
 */
public class TMSManager {
    private static final String TAG = "TMSManager";
    private TMSConnectionListener listener;
    private ITMSCallback callback;

    private TMSManager() {
    }

    /** Client for the given context. */
    public static TMSManager s(Context context) {
        return new TMSManager();
    }

    /** Connects to the service and reports the connection to the listener. */
    public void p(TMSConnectionListener listener) {
        this.listener = listener;
        listener.onConnected();
    }

    /** Registers the callback for system events. */
    public void y(ITMSCallback callback) {
        this.callback = callback;
    }

    /** Whether the device supports app network acceleration. */
    public boolean v() {
        return false;
    }

    /** Disconnects from the service. */
    public void C() {
        callback = null;
        if (listener != null) {
            listener.onDisconnected();
            listener = null;
        }
    }

    /** Turns the phone's multilink on or off; answers whether it was applied. */
    public boolean B(boolean enable) {
        return false;
    }

    /** Turns acceleration for a package on or off; answers whether it was applied. */
    public boolean D(boolean open, String packageName) {
        return false;
    }

    /** Reports the app's information to the service. */
    public void E(String json) {
        Log.i(TAG, "uploadAppInfo " + json);
    }
}
