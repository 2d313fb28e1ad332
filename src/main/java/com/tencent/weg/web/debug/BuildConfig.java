package com.tencent.weg.web.debug;

/**
 * Build settings of the debug module.
 */
public final class BuildConfig {
    /**
     * The debug panel's pages come from the app's assets rather than from the debug site.
     */
    public static final boolean useLocalDebugHtml = true;
}
