package com.valneria.apm.jni;

/**
 * The APM native library's logger entry.
 */
public class TApmNativeHelper {
    public static native void nativeLogger(int level, String msg);
}
