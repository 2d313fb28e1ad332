/* Stand-in for the CrashSight crash-reporting SDK (the maker's, not served). */
package com.uqm.crashsight.core.api;

import android.app.Activity;

/**
 * The SDK's engine plug-in side, which would be handed the engine's activity. No engine plug-in is
 * present, so there is no activity to give.
 */
public class CrashSightPlatform {
    public static Activity getActivity() {
        return null;
    }
}
