/*
 * Loads native libraries once at class initialization and records whether loading finished in a
 * shared flag. Callers read that flag through isLibraryLoaded. The class also declares one native
 * entry point that takes a context and two strings.
 */
package com.rallaria.pandora.srp.util;

import sdk.recorder.core.util.config.FeatureFlags;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class NDKHelper {
    public static volatile boolean libraryLoaded;
    static {
        try {
            // The first library is loaded only when the feature flag is on, and the second is
            // loaded either way. The flag becomes true only after every attempted load returns
            // without throwing.
            if(FeatureFlags.flags.isWgRecorderEnabled()) {
                System.loadLibrary("WGRecorder");
            }
            System.loadLibrary("GameJoyRecorder");
            libraryLoaded = true;
        }
        catch (Exception e) {
            libraryLoaded = false;
            e.printStackTrace();
        }
    }
    /**
     * Returns the boxed flag and logs the error banner on every call while it is false. It never
     * retries loading.
     */
    public static Boolean isLibraryLoaded() {
        if(!libraryLoaded)
            Log.e("NDKHelper","--------------------------------------------\n" +
                    ".so has not been loaded. To use JUI helper, please initialize with \n" +
                    "NDKHelper::Init( ANativeActivity* activity, const char* helper_class_name, const char* native_soname);\n" +
                    "--------------------------------------------\n");
        return libraryLoaded;
    }

    public native  void nativeSetSystemPath(Context ctx, String ActName, String cpath);

    public NDKHelper(Activity pActivity) {


    };


}
