/*
 * Forwards events and a report mark to native code, loading the native libraries in the static
 * block before either call can be made.
 */
package umi.utils;

public class reporter
{
    static
    {
        try
        {
            System.loadLibrary("BqCCS");
            System.loadLibrary("UMI");
        }
        catch (Throwable ignored)
        {
            log.get().fatal("load library UMI failed");
        }
    }

    public static void report_event(String event, Object ...params)
    {
        // The native side receives the event name and each param, joined by '|'.
        StringBuilder builder = new StringBuilder(event);
        for (Object param : params)
        {
            // Null params are dropped rather than kept as empty fields, so report_event("e", 1,
            // null, "x") sends "e|1|x".
            if (param != null)
            {
                builder.append('|').append(param.toString());
            }
        }
        api_report_event(builder.toString());
    }

    public static void set_report_mark(int mark)
    {
        api_set_report_mark(mark);
    }

    private static native void api_report_event(String params);
    private static native void api_set_report_mark(int mark);
}
