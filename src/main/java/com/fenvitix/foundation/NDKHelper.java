package com.fenvitix.foundation;

/**
 * The account core was a native library; here it is the Java core (com.fenvitix.api.INTLSDK), which is loaded with
 * its classes, so there is no library to load and the core is always there to take plug-in results.
 */
public class NDKHelper {
    public static void loadSO() {
        INTLLog.d("account core is Java: no native library to load");
    }

    public static boolean checkSOLoaded() {
        return true;
    }
}
