package com.tencent.galileo.android.sdk.logger;

import android.util.Log;

/**
 * The SDK's log: hands each line to the installed IGalileoLogger, by default to logcat.
 */
public class GalileoLogger {

    private static volatile IGalileoLogger impl = new IGalileoLogger() {
        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    };

    public static void setImpl(IGalileoLogger logger) {
        if (logger != null) {
            impl = logger;
        }
    }

    public static void i(String tag, String msg) {
        impl.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        impl.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        impl.e(tag, msg);
    }
}
