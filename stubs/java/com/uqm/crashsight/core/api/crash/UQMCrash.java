/* Stand-in for the CrashSight crash-reporting SDK (the maker's, not served). */
package com.uqm.crashsight.core.api.crash;

/**
 * Attachments that the engine plug-in registers for a crash. No engine plug-in is present, so
 * there is no attachment: an empty message and no data.
 */
public class UQMCrash {
    public static String attachmentMessageForException(int crashType) {
        return "";
    }

    public static byte[] attachmentForException(int crashType) {
        return null;
    }
}
