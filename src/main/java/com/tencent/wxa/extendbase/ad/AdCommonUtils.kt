/*
 * Holds ad helpers. One turns a Bundle into a JSON string. The other fetches the Google
 * advertising ID once on a background thread and stores it in gaid. Callers read gaid afterwards,
 * and it stays empty until that fetch succeeds.
 */
package com.tencent.wxa.extendbase.ad

import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.tencent.wxa.extendbase.WxaExtendBaseContxt
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

object AdCommonUtils {
    private const val TAG = "AdCommonUtils"

    /**
     * 获取GAID
     */
    @Volatile
    var gaid : String = ""
        private set

    private val fetching = AtomicBoolean(false)

    fun bundleToJson(bundle: Bundle?): String {
        // A null or empty bundle gives an empty string rather than "{}".
        if (bundle == null || bundle.isEmpty) return ""
        val jsonObject = JSONObject()
        bundle.keySet().forEach { key ->
            @Suppress("DEPRECATION")
            val value = bundle.get(key)
            val jsonValue = when (value) {
                null -> ""
                is Bundle -> JSONObject(bundleToJson(value).ifEmpty { "{}" })
                else -> JSONObject.wrap(value) ?: value.toString()
            }
            jsonObject.put(key, jsonValue)
        }
        return jsonObject.toString()
    }

    /**
     * 设置GAID
     */
    fun setGaid(){
        // Once a non-empty ID is stored, later calls do nothing.
        if (gaid.isNotEmpty()) return
        val appContext = WxaExtendBaseContxt.application ?: run {
            Log.w(TAG, "setGaid: application context is null")
            return
        }
        if (!fetching.compareAndSet(false, true)) return
        // The advertising ID lookup blocks and may not run on the main thread, hence the new
        // thread. If it fails, gaid stays empty, so a later call tries again.
        Thread {
            try {
                gaid = AdvertisingIdClient.getAdvertisingIdInfo(appContext).id ?: ""
            }catch (e : Exception){
                Log.w(TAG, "${e.message}")
            } finally {
                fetching.set(false)
            }
        }.start()
    }
}
