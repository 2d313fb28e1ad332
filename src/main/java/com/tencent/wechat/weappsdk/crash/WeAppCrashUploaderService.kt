/*
 * Uploads a crash log in the background. It reads the file named in the intent and builds a query
 * string from a version, the device type, the length, a digest-based sum and an id parsed from the
 * file name. It then encrypts the bytes with the sum as key and POSTs them. The log file is
 * deleted only after the server answers 200, and every failure leaves it on disk.
 */
package com.tencent.wechat.weappsdk.crash

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.tencent.wechat.weappsdk.DigestUtil
import com.tencent.wechat.weappsdk.PayloadCipher
import com.tencent.wechat.weappsdk.SplitCompatHelper
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import org.apache.commons.io.FileUtils

/**
 * IntentService runs onHandleIntent on one worker thread and handles one intent at a time.
 */
class WeAppCrashUploaderService: IntentService("WeAppCrashUploader") {
    companion object {
        @JvmStatic
        fun postPayload(
            url: String,
            content: ByteArray
        ): Boolean {
            // Returns true only for status 200, so other 2xx codes count as failures. IOException
            // gives false, and any other exception reaches the caller.
            var connection: HttpURLConnection? = null
            try {
                val realUrl = URL(url)
                connection = realUrl.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.doInput = true
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                connection.setRequestProperty("Content-Type", "binary/octet-stream")
                connection.setRequestProperty("Content-Length", content.size.toString())
                connection.outputStream.use { os ->
                    os.write(content)
                    os.flush()
                }
                val responseCode = connection.responseCode
                // For error statuses the body comes from errorStream, which can be null, hence the
                // safe-call use below.
                val responseStream = if (responseCode in 200..299) {
                    connection.inputStream
                } else {
                    connection.errorStream
                }
                val responseBody = responseStream?.use { inputStream ->
                    inputStream.readBytes().toString(Charsets.UTF_8)
                }
                if (responseCode != 200) {
                    Log.w("WeAppCrashHandler", "rsp error, code = ${responseCode}")
                }
                Log.d("WeAppCrashHandler", "http post with HttpConnection, rsp code = ${responseCode}, content = ${responseBody}")
                return responseCode == 200
            } catch (e: IOException) {
                Log.e("WeAppCrashHandler", "Request failed: ${e.message}", e)
                return false
            } finally {
                // Disconnecting in finally releases the connection on the success, failure and
                // exception paths.
                connection?.disconnect()
            }
        }
    }

    public override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // With a null base context, super is still called but the helper is skipped.
        val ctx: Context = newBase ?: return

        try {
            // The method is looked up and invoked reflectively, and any failure is swallowed, so
            // the service runs on without it.
            SplitCompatHelper::class.java
                .getMethod("ensureReady", Context::class.java)
                .invoke(null, ctx)
        } catch (e: Exception) {
            // ignored
        }
    }

    public override fun onHandleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        val logPath = intent.getStringExtra("KEY_CRASH_LOG_PATH")
        if (logPath == null || logPath.isEmpty()) {
            Log.e("WeAppCrashHandler", "log path not found")
            return
        }

        // The uin is taken from the log file name, 0 if it cannot be parsed
        var tmpUin: Long = logPath.substringAfterLast("_").substringBefore(".").toLongOrNull() ?: 0
        // For a path ending in crash_12345.log, the text after the last _ is 12345.log and the
        // text before its dot is 12345. A name the parse rejects gives 0.
        val usernameStr = tmpUin.toString()

        // The read, upload and delete steps run under the service's monitor so they do not
        // interleave with other code locking this instance.
        synchronized(this) {
            val logFile = File(logPath)
            if (!logFile.exists()) {
                Log.e("WeAppCrashHandler", "file not exist, return")
                return
            }

            val content = try {
                logFile.readBytes()
            } catch (e: IOException) {
                Log.e("WeAppCrashHandler", "read log file failed")
                return
            }

            val POST_PARAM_REPORT_TYPE = "9999"
            val newParams = HashMap<String, String>()
            newParams["reporttype"] = POST_PARAM_REPORT_TYPE

            // The version is formatted in decimal for the sum input and in hex digits in the URL.
            val version = 0x25000600
            val contentLength = content.size
            val deviceType = "android-${Build.VERSION.SDK_INT}"
            // For a 100-byte log, the input is appengine#$() followed by the decimal version and
            // 100, because $ before ( stays literal in Kotlin.
            val sumInputStr = "appengine#$()%d%d".format(Locale.getDefault(), version, contentLength)
            // The sum goes into the URL and also becomes the encryption key, so both change
            // whenever the version or content length changes.
            val sum = DigestUtil.digest(sumInputStr.toByteArray()).lowercase()

            // The report endpoint is a setting (system property weapp.crash.report.url), else the fixed one.
            val url = System.getProperty("weapp.crash.report.url", "https://aesupport.example/cgi-bin/mmsupport-bin/aestackreport") + "?" +
                    "version=${version.toString(16)}&devicetype=${deviceType}&filelength=${contentLength}&sum=${sum}&uin=${usernameStr}&productid=6601"

            // Each entry becomes &key=value with no URL encoding. The single entry adds
            // &reporttype=9999.
            val paramString = newParams.entries.joinToString("") { (key, value) ->
                "&$key=$value"
            }

            val postUrl = url + paramString

            var httpSucc = false
            try {
                // encode
                val finalData = PayloadCipher.prepare(content)
                // The key is the lowercase sum's character bytes.
                val desKey = sum.toByteArray()
                val (encrypted, errCode) = PayloadCipher.encrypt(finalData, desKey)

                // A null result means encryption failed. Returning here keeps the log file.
                if (encrypted == null) {
                    Log.e("WeAppCrashHandler", "des encrypt failed, err code = $errCode")
                    return
                }

                Log.d("WeAppCrashHandler", "http post, content length = ${encrypted.size}")

                val succ = postPayload(postUrl, encrypted)

                // A failed POST returns early and the log file stays on disk.
                if (!succ) {
                    return
                }

                httpSucc = true
            } catch (e: Exception) {
                Log.w("WeAppCrashHandler", "post http reqeust fail", e)
            }
            if (httpSucc) {
                // Cleanup
                Log.d("WeAppCrashHandler", "upload ${logFile} success")
                // deleteQuietly does not throw if the delete fails.
                FileUtils.deleteQuietly(logFile)
            }
        }
    }
}
