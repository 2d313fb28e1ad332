/*
 * Works out the current process's name. On API 28 and above it uses Application.getProcessName().
 * Below that it reflects on ActivityThread.currentProcessName, and if that throws, it searches
 * ActivityManager's running processes by pid and then reads /proc/<pid>/cmdline. The container
 * checks look for ":wxa_container" in this process's name or in any running process of the app.
 * Most failures are swallowed and yield null, "" or false.
 */
package com.tencent.wxa.extendbase.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import com.tencent.wxa.extendbase.WxaExtendBaseContxt
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.InputStream
import java.lang.reflect.Method

object ProcessUtil {

    /**
     * The class is loaded without initialization. A non-String result becomes null, and any
     * reflection exception propagates so that safeGetProcessName can fall back.
     */
    private fun getCurrentProcessNameByActivityThread(): String? {
        val declaredMethod: Method = Class.forName(
            "android.app.ActivityThread", false,
            Application::class.java.classLoader
        )
            .getDeclaredMethod("currentProcessName", *arrayOfNulls(0))
        declaredMethod.isAccessible = true
        val invoke = declaredMethod.invoke(null, *arrayOfNulls(0))
        return invoke as? String
    }

    @Suppress("DEPRECATION")
    private fun getProcessNameByPid(context: Context?, pid: Int): String {
        // A missing context or a non-positive pid returns "" before any lookup.
        if (context == null || pid <= 0) {
            return ""
        }

        try {
            // A null list or a service error throws inside this try, which falls through to
            // reading /proc.
            val runningAppProcesses = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
            for (runningAppProcess in runningAppProcesses) {
                if (runningAppProcess.pid == pid) {
                    if (runningAppProcess.processName != null && runningAppProcess.processName != "") {
                        return runningAppProcess.processName
                    }
                }
            }
        } catch (e: Exception) {
        }

        var inputStream: InputStream? = null
        // Only the first 128 bytes are read, so a longer command line is cut short.
        val buffer = ByteArray(128)
        var i = 0
        var read = 0
        try {
            inputStream = BufferedInputStream(FileInputStream("/proc/$pid/cmdline"))
            read = inputStream.read(buffer)
            if (read > 0) {
                // Stop at the first NUL or non-ASCII byte of the command line
                while (i < read) {
                    // Bytes are signed, so NUL is 0 and any byte from 0x80 up is negative. Both
                    // end the scan.
                    if (buffer[i].toInt() > 128 || buffer[i].toInt() <= 0) {
                        break
                    }
                    i++
                }
                // read becomes the length of the ASCII prefix. A leading NUL leaves 0, and the
                // method then returns "".
                read = i
            }
        } catch (e: Exception) {
            try {
                inputStream?.close()
                return ""
            } catch (closeError: Exception) {
                return ""
            }
        } catch (e : Throwable) {
            try {
                inputStream?.close()
            } catch (closeError: Exception) {}
            throw e
        }
        try {
            inputStream?.close()
        } catch (e: Exception) {
        }
        if (read <= 0) {
            return ""
        }
        return String(buffer, 0, read)
    }

    /**
     * An unknown name is treated as "", which gives false.
     */
    fun isWxaContainerProcess(): Boolean {
        return isWxaContainerProcess(safeGetProcessName(WxaExtendBaseContxt.application) ?: "")
    }

    fun isWxaContainerProcess(processName: String): Boolean {
        return processName.contains(":wxa_container")
    }

    /**
     * Scans every process that ActivityManager reports, not only the current one. A null list or
     * any exception gives false.
     */
    fun isWxaContainerProcessAlive(context: Context): Boolean {
        try {
            val runningAppProcesses = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                ?: return false
            runningAppProcesses.forEach { runningAppProcessInfo ->
                val processName = runningAppProcessInfo.processName
                if (processName != null && processName.contains(":wxa_container")) {
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    fun safeGetProcessName(context: Context?): String? {
        if (context == null) {
            return null
        }
        // From API 28 the context serves only as a null guard.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else try {
            getCurrentProcessNameByActivityThread()
        } catch (e : Exception) {
            // Reached only when the reflection path throws.
            getProcessNameByPid(context, android.os.Process.myPid())
        }
    }
}
