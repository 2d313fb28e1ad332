/*
 * Handles the getHostInfo bridge call. It reports the host package name, the host app version, the
 * SDK version and a list describing the ad provider from ModuleManager.
 */
package com.tencent.wagameglobal.ad.jsapi

import com.tencent.wagameglobal.module.ModuleManager
import com.tencent.wagameglobal.util.VersionUtil
import com.tencent.wxa.extendbase.BaseJsApi
import com.tencent.wxa.extendbase.JSBridgeInvokeCallback
import com.tencent.wxa.extendbase.WxaExtendBaseContxt
import org.json.JSONArray
import org.json.JSONObject

class JsApiGetHostInfo : BaseJsApi() {
    companion object {
        const val NAME = "getHostInfo"
    }

    override fun invoke(appId:String, data: JSONObject?, jsCallback: JSBridgeInvokeCallback) {

        val context = WxaExtendBaseContxt.getApplication()
        val hostPackageName = context.packageName
        // A null host version is sent as "".
        var appVersion = VersionUtil.getHostVersionName() ?: ""
        val wGameKitVersion = VersionUtil.getSdkVersionName()

        val adMediationList = JSONArray()
        // With no provider registered, adMediationList is sent as an empty array. Otherwise it
        // holds exactly one entry.
        val adMediation = ModuleManager.adProvider
        if (adMediation != null) {
            val adMediationItem = JSONObject()
            // A null channel name or version becomes "". The app id is put as returned.
            adMediationItem.put("adMediationName", adMediation.getAdChannelName() ?: "")
            adMediationItem.put("adMediationAppId", adMediation.getAdAppId())
            adMediationItem.put("version", adMediation.getAdChannelVersion() ?: "")
            adMediationList.put(adMediationItem)
        }

        val retData = JSONObject()
        retData.put("hostPackageName", hostPackageName)
        retData.put("appVersion", appVersion)
        retData.put("WGameKitVersion", wGameKitVersion)
        retData.put("adMediationList", adMediationList)

        jsCallback.callback(JSBridgeInvokeCallback.JSBridgeResult.OK,
            "getHostInfo ok.", retData)
    }

    override fun name(): String? {
        return NAME
    }
}
