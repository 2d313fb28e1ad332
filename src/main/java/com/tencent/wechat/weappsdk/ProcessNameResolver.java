/*
 * Returns the current process name and keeps it in the static field cachedName, where an empty
 * value means not yet known, so once a lookup succeeds each later call ends at the first check.
 * The Context argument is only read by the last step, which maps this pid to a name; the earlier
 * steps need no Context.
 */
package com.tencent.wechat.weappsdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * Resolves the name of the current process. It tries Application.getProcessName(),
 * then ActivityThread.currentProcessName(), then the list of running processes,
 * and caches the result.
 */
public abstract class ProcessNameResolver {
    /**
     * Every step writes to this field. A step that finds nothing leaves it empty, so the next call
     * runs the whole lookup again.
     */
    public static String cachedName = "";

    public static String getProcessName(Context app) {
        String str = "";
        if (!TextUtils.isEmpty(cachedName)) {
            return cachedName;
        }
        // Application.getProcessName() exists only from API 28. On older versions str stays empty
        // and the next source is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            str = Application.getProcessName();
        }
        cachedName = str;
        if (!TextUtils.isEmpty(str)) {
            return cachedName;
        }
        String result = null;
        try {
            // ActivityThread is not public API, so it is looked up by name. Any failure, such as a
            // missing class or method, is caught below and falls through to the process list.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method getProcessNameMethod = activityThreadClass.getDeclaredMethod("currentProcessName", new Class[0]);
            getProcessNameMethod.setAccessible(true);
            // The method is static, so the receiver is null. A result that is not a String is
            // ignored.
            Object invoke = getProcessNameMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                result = (String) invoke;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Turns null into empty, so this step never stores null in cachedName.
        if (result == null) {
            result = "";
        }
        cachedName = result;
        if (!TextUtils.isEmpty(result)) {
            return cachedName;
        }
        // Last resort: look for this pid among the running processes. If none matches, str keeps
        // its earlier value, and that value is cached and returned.
        int currentPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> apps = manager.getRunningAppProcesses();
            if (apps != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> it = apps.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ActivityManager.RunningAppProcessInfo info = it.next();
                    if (info.pid == currentPid) {
                        str = info.processName;
                        break;
                    }
                }
            }
        }
        cachedName = str;
        return str;
    }
}
