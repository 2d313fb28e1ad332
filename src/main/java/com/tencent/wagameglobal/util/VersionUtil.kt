/*
 * Reports a fixed SDK version string and the host app's versionName, read from PackageManager for
 * the application's own package.
 */
package com.tencent.wagameglobal.util

import android.content.pm.PackageManager
import android.util.Log
import com.tencent.wxa.extendbase.WxaExtendBaseContxt

object VersionUtil {

    private const val TAG = "VersionUtil"

    fun getSdkVersionName(): String = "1.1.1"

    fun getHostVersionName(): String? {
        var ret: String? = null
        try {
            val context = WxaExtendBaseContxt.getApplication()
            ret = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "getHostVersionName failed. error: $e")
        }
        return ret
    }

}
