/*
 * Builds a crash report by joining a dumper's stdout file with its dump file, and writes a report
 * to disk as a JSON object. generateCrashReport reads stdout first and marks an abnormal dumper
 * exit. It then copies the dump line by line, handing the lines after a "[File Descriptors]"
 * header to appendFdList, which reads them from the same reader and condenses them into per-path
 * counts. writeReport takes the resulting stack text, adds device, process and build fields, and
 * writes it to a temporary file that is then renamed onto the target.
 */
package com.tencent.wechat.weappsdk

import android.os.Build
import com.tencent.wechat.weappsdk.jni.ILinkJNIHelper
import com.tencent.wechat.zlog.Zlog
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.nio.CharBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object CrashReportUtil {
    /**
     * Set when this object is first initialized; writeReport stores the crash time minus this
     * value as runtime, in milliseconds.
     */
    private val loadTime = System.currentTimeMillis()

    /**
     * Reads the lines after the header, each shaped like "fd -> path", and keeps the text after
     * the arrow. It stops at end of file, at an empty line, or at the first line without an arrow
     * past index zero. That stopping line is consumed here and is echoed only when it starts with
     * "Total: ". When no paths are found, nothing is written, not even the header. Example: paths
     * /b, /a, /b sort to /a, /b, /b and print as "(2) /b" then "(1) /a".
     */
    private fun appendFdList(reader: BufferedReader, sb: StringBuilder) {
        var currLine = reader.readLine()
        val paths: MutableList<String> = ArrayList()
        while (currLine != null && currLine.isNotEmpty()) {
            val arrowIdx = currLine.indexOf(" -> ")
            if (arrowIdx > 0) {
                paths.add(currLine.substring(arrowIdx + 4))
            } else {
                break
            }
            currLine = reader.readLine()
        }
        if (paths.isEmpty()) {
            return
        }
        // Sorting puts equal paths next to each other, so one pass can count each run.
        paths.sort()

        // count repeat fd path
        val counts: MutableList<Pair<String, Int>> = ArrayList()
        var lastPath = paths[0]
        var lastCount = 1
        for (i in 1 until paths.size) {
            val path = paths[i]
            if (path != lastPath) {
                counts.add(Pair(lastPath, lastCount))
                lastPath = path
                lastCount = 1
            } else {
                lastCount++
            }
        }
        // Adds the final run, which the loop never adds itself.
        counts.add(Pair(lastPath, lastCount))

        // sort by count
        counts.sortWith { o1: Pair<String, Int>, o2: Pair<String, Int> ->
            compareFdCountDesc(o1, o2)
        }

        // append to output
        sb.append("[File Descriptors]\n")
        if (currLine != null && currLine.startsWith("Total: ")) {
            sb.append(currLine).append('\n')
        }
        for (item in counts) {
            sb.append('(').append(item.second).append(") ").append(item.first).append('\n')
        }
        sb.append("\n")
    }

    private fun compareFdCountDesc(
        o1: Pair<String, Int>,
        o2: Pair<String, Int>
    ): Int {
        // The result is positive when o2 has more entries, so larger counts sort first; the list
        // sort is stable, so equal counts keep their path order.
        return o2.second - o1.second
    }


    /**
     * Throws if stdoutFile cannot be opened, because only the dump read is guarded. A dump read
     * error is appended to the text instead, and the lines read so far are kept. signal is set
     * only when a Client Version line is found, and it stays 0 when the group is absent or does
     * not parse.
     */
    fun generateCrashReport(exitCode: Int, stdoutFile: String, dumpFile: String): CrashReport {
        val startTime = System.currentTimeMillis()
        val sb = StringBuilder(2048)
        FileReader(stdoutFile).use { reader ->
            val buff =
                CharBuffer.allocate(2048)
            // flip exposes the chars just read for appending, and clear resets the buffer for the
            // next read; without them the wrong range would be appended.
            while (reader.read(buff) > 0) {
                buff.flip()
                sb.append(buff)
                buff.clear()
            }
            // The pattern needs a newline on both sides, so this trailing newline lets a Client
            // Version line at the very end of stdout still match.
            sb.append('\n')
        }

        // 解析 Client Version
        // example:
        //Client Version: 0x271004B2
        //Client Version: 0x103b0e83
        val signalHeadPattern = Pattern.compile("\nClient Version: (0x[0-9A-Fa-f]{4,8})\n")
        // The matcher is created before the exit marker and the dump are appended, so the later
        // find searches only the stdout text.
        val signalHeadMatcher = signalHeadPattern.matcher(sb)

        if (exitCode != 0) {
            sb.append("\n !!! DUMPER EXITED UNEXPECTEDLY WITH STATUS: ")
                .append(exitCode)
                .append(" !!!\n")
        }
        Zlog.i(
            "WeAppCrashHandler",
            "generateCrashReport startTime:%s interTime:%s",
            startTime,
            System.currentTimeMillis() - startTime
        )
        try {
            BufferedReader(FileReader(dumpFile)).use { reader ->
                var currLine = reader.readLine()
                while (currLine != null) {
                    // The header line itself is not copied; appendFdList writes its own header
                    // before the counted paths.
                    if (currLine == "[File Descriptors]") {
                        appendFdList(reader, sb)
                    } else {
                        sb.append(currLine).append('\n')
                    }
                    currLine = reader.readLine()
                }
            }
        } catch (e: IOException) {
            sb.append("Cannot read full dump file: ").append(e.toString()).append('\n')
        }

        var stack = sb.toString()
        val report: CrashReport = CrashReport(stack)
        if (signalHeadMatcher.find()) {
            val sigStr: String? = signalHeadMatcher.group(1)

            var signal = 0
            if (sigStr != null) {
                try {
                    signal = sigStr.substring(2).toLong(16).toInt()
                } catch (e: Exception) {
                    Zlog.e("WeAppCrashHandler", "parse signal failed: $e $sigStr")
                }
            }
            report.signal = signal
        }
        Zlog.i(
            "WeAppCrashHandler",
            "generateCrashReport startTime:%s interTime:%s",
            startTime,
            System.currentTimeMillis() - startTime
        )
        return report
    }

    /**
     * Only logs when the file has no parent directory. An existing target and temp file are
     * deleted before writing.
     */
    fun writeReport(type: CrashType, stack: String?, file: File) {
        val crashTime = System.currentTimeMillis()
        val parentDir = file.parentFile
        if (parentDir == null) {
            Zlog.e("WeAppCrashHandler", "target file parent not exist")
            return
        }
        if (!parentDir.exists()) {
            parentDir.mkdirs()
        }
        // The temp file sits in the same directory with its extension replaced by .tmp, so
        // crash.json becomes crash.tmp.
        val tempFile = File(parentDir, file.nameWithoutExtension + ".tmp")
        if (file.exists()) {
            file.delete()
        }
        if (tempFile.exists()) {
            tempFile.delete()
        }
        val crashBody = JSONObject()
        crashBody.put("process", HostAppInfo.mainProcessName())
        crashBody.put("company", Build.BRAND)
        crashBody.put("uin", ILinkJNIHelper.getUin())
        crashBody.put("is_front", true)
        val phone = DeviceInfo.model()
        Logger.info("MicroMsg.DeviceInfo", "getModel:$phone", null)
        val processId = ProcessUtils.processId
        // A null model is stored as an empty string, so the key is always present.
        crashBody.put("phone", phone ?: "")
        crashBody.put("is_jni", type == CrashType.NATIVE)
        crashBody.put("cver", 620758528)
        // c_time is in seconds, while runtime keeps milliseconds.
        crashBody.put("c_time", (crashTime / 1000))
        crashBody.put("rev", "7eaed2bab3e5fca3f5a9991b9808be17f8339544")
        crashBody.put("runtime", (crashTime - loadTime))
        crashBody.put("api_level", "android-" + Build.VERSION.SDK_INT)
        crashBody.put("pipeline_num", -1)
        crashBody.put(
            "time", SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss:SSS",
                Locale.ENGLISH
            ).format(Date())
        )
        crashBody.put("isLogin", ILinkJNIHelper.getHasAuth())
        crashBody.put("is_anr", type == CrashType.ANR)
        // Same integer as cver, written as hexadecimal text.
        crashBody.put("client.sdkVersion", Integer.toHexString(620758528))
        crashBody.put(
            "client.wxVersion",
            Integer.toHexString(671095856)
        )
        crashBody.put("client.sdk", "5.0.6")
        crashBody.put("client.buildTime", "2026-09-02 21:54:17")
        crashBody.put("client.hostAppPkgName", HostAppInfo.packageName)
        crashBody.put("client.hostAppId", AuthContext.hostAppId)
        // With org.json, putting a null stack removes the key instead of storing null.
        crashBody.put("stack", stack)
        // write to a temp file first, then rename to the target
        val crashContent = crashBody.toString().toByteArray(Charsets.UTF_8)
        tempFile.writeBytes(crashContent)
        // The JSON is written to the temp file in full before renameTo gives it the target name.
        tempFile.renameTo(file)
    }
}
