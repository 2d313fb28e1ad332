/*
 * Stand-in for the maker's offline reporting of the mini-game wrapper (not served): the report
 * settings, the device's network type and the base of a report record. The report server is not
 * rebuilt: report() keeps each record (log id, data) in ReportConfig.pendingReports, the queue an
 * uploader would send.
 */
package com.tencent.minigame.wrapper.extendcommon.report

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.util.Log

object ReportConfig {
    var context: Context? = null
        private set
    var hostAppId: String = ""
        private set
    val pendingReports = mutableListOf<Pair<Int, String>>()

    fun init(context: Context, hostAppId: String) {
        this.context = context.applicationContext
        this.hostAppId = hostAppId
    }

    /** The wrapper's (dynamic feature module's) version. */
    fun getDfmSdkVersion(): String = "1.1.1"
}

object NetworkTypeUtil {
    /** "wifi", "mobile", "ethernet", "none", or "unknown" without a context. */
    val networkType: String
        get() {
            val cm = ReportConfig.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "unknown"
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "unknown"
            }
        }
}

abstract class AbstractOfflineReportStruct {
    abstract fun getLogId(): Int

    abstract fun getLogTAG(): String

    abstract fun getCustomData(): String

    val deviceModel: String get() = Build.MODEL
    val deviceBrand: String get() = Build.BRAND
    val osName: String get() = "android"
    val osVersion: String get() = Build.VERSION.RELEASE
    val osApiVersion: Int get() = Build.VERSION.SDK_INT
    val networkType: String get() = NetworkTypeUtil.networkType
    val hostAppId: String get() = ReportConfig.hostAppId
    val hostPackageName: String get() = ReportConfig.context?.packageName ?: ""

    @get:SuppressLint("HardwareIds")
    val deviceId: String
        get() = ReportConfig.context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""

    fun report() {
        val data = getCustomData()
        synchronized(ReportConfig.pendingReports) { ReportConfig.pendingReports.add(getLogId() to data) }
        Log.i(getLogTAG(), "report ${getLogId()}: $data")
    }
}
