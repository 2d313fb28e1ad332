/* Stand-in for the CrashSight crash-reporting SDK (the maker's, not served). */
package com.uqm.crashsight.core.tools;

/** Loads the SDK's native core. The stand-in is its own core, so there is nothing to load. */
public class NDKHelper {
    public static boolean loadSO() {
        return true;
    }
}
