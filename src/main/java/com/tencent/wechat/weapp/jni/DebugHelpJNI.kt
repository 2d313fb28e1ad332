/*
 * Debug hooks of the native core.
 */
package com.tencent.wechat.weapp.jni

object DebugHelpJNI {
    /** Crashes the native core, to test crash reporting. */
    @JvmStatic
    external fun testCppCrash()
}
