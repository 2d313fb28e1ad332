/*
 * Looks up a process name by pid, caching only the current process's name and fetching names for
 * other pids on every call.
 */
package com.tencent.wechat.weappsdk;

import android.content.Context;

public abstract class ProcessNameCache {
    public static String cachedProcessName;

    public static String getProcessName(Context context, int pid) {
        Logger.debug("ProcessCache", "getProcessNameByPidFromCache", null);

        if (pid != android.os.Process.myPid()) {
            return ProcessUtils.getProcessName(context, pid);
        } else {
            String cached = cachedProcessName;
            // A null or empty cached name triggers a fresh lookup, so a failed lookup is tried
            // again on the next call.
            if (cached == null || cached.isEmpty()) {
                cachedProcessName = ProcessUtils.getProcessName(context, pid);
            }
            return cachedProcessName;
        }

    }
}
