/*
 * Looks up a crash-reporting class by name and calls its static setTraceUUID, setSessionUUID and
 * setMatchUUID with the three given IDs, in that order. If the class or any method is missing, or
 * a call fails, the error is logged at debug level and the method returns normally. This lets the
 * caller run with or without that library present.
 */
package com.valneria.apm.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WeSightConnection {

    public static void setConnectionUUids(String traceUuid, String sessionUuid, String matchUuid) {

        Class mBuglyCrashManager;
        try {
            mBuglyCrashManager = Class.forName("com.uqm.crashsight.crashreport.CrashReport");
            Method setTraceUuid = mBuglyCrashManager.getMethod("setTraceUUID", new Class[]{String.class});
            Method setSessionUuid = mBuglyCrashManager.getMethod("setSessionUUID", String.class);
            Method setmatchUuid = mBuglyCrashManager.getMethod("setMatchUUID", String.class);
            // All three lookups finish before any call, so a missing method means none of the IDs
            // is set; a failure during invocation can still leave the earlier ones set.
            setTraceUuid.invoke(null, traceUuid);
            setSessionUuid.invoke(null, sessionUuid);
            setmatchUuid.invoke(null, matchUuid);

        } catch (ClassNotFoundException e) {
            TApmLogger.d("set uuid error: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            TApmLogger.d("set uuid error: " + e.getMessage());
        } catch (IllegalAccessException e) {
            TApmLogger.d("set uuid error: " + e.getMessage());
        } catch (InvocationTargetException e) {
            TApmLogger.d("set uuid error: " + e.getMessage());
        }


    }


}
