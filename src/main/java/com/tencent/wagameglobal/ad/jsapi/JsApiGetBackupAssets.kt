/*
 * Handles the getBackupAssets bridge call. It takes a JSON array of asset names and returns an
 * object that maps each name to the asset's Base64 content, using BackupAssetsUtil.
 */
package com.tencent.wagameglobal.ad.jsapi

import com.tencent.wagameglobal.ad.BackupAssetsUtil
import com.tencent.wxa.extendbase.BaseJsApi
import com.tencent.wxa.extendbase.JSBridgeInvokeCallback
import com.tencent.wxa.extendbase.WxaExtendBaseContxt
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsApiGetBackupAssets:BaseJsApi(){

    @Throws(JSONException::class)
    override fun invoke(appId: String, data: JSONObject?, callback: JSBridgeInvokeCallback) {
        if (data == null) {
            callback.callback(JSBridgeInvokeCallback.JSBridgeResult.FAIL,
                "input data is null", null)
            return
        }

        val assetList = ArrayList<String>()
        // optString gives "" for a missing key. A nested array arrives as its JSON text, so
        // assetList may be sent either as an array or as a string holding one.
        val assetListInput: String? = data.optString("assetList")
        if (assetListInput.isNullOrEmpty()) {
            callback.callback(JSBridgeInvokeCallback.JSBridgeResult.FAIL,
                "assetList is null or empty", null)
            return
        }

        // Malformed array text throws JSONException out of invoke, and a non-string element makes
        // the cast throw.
        val arr = JSONArray(assetListInput)
        for(i in 0 until arr.length()) {
            assetList.add(arr.get(i) as String)
        }
        // Reached by an input of "[]", which passes the earlier check.
        if (assetList.isEmpty()) {
            callback.callback(JSBridgeInvokeCallback.JSBridgeResult.FAIL,
                "assetList is empty or null", null)
            return
        }

        val retData = JSONObject()
        for(i in assetList){
            var result: String
            // A missing or unreadable asset maps to "", so one bad name does not fail the whole
            // call. A duplicate name overwrites the same key.
            result = try {
                BackupAssetsUtil.getBackupAssetBase64(WxaExtendBaseContxt.getApplication(), i) ?: ""
            } catch (e: Exception) {
                ""
            }
            retData.put(i,result)
        }

        callback.callback(JSBridgeInvokeCallback.JSBridgeResult.OK,null, retData)
    }

    override fun name(): String {
        return NAME
    }

    companion object {
        const val NAME = "getBackupAssets"
    }
}
