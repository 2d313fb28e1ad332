/*
 * What the extension layer asks of the host's side of the SDK: storage, the user, reports, data
 * transfer, JS events, the JS menu of the game and the debug screen.
 */
package com.tencent.wxa.extendbase;

import com.tencent.wxa.extendbase.storage.IMiniGameMMKVFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface IMiniGameSdkInternalInterface {
    IMiniGameMMKVFactory getMiniGameMMKVFactoryInternal();

    String getUserIdInternal();

    void reportInternal(int logID, String reportVal, boolean isImportant);

    void requestDataTransferInternal(String action, Map<String, Object> params, Function2<String, String, Unit> callback);

    void sendJSEventInternal(String wxaAppID, String eventName, JSONObject data);

    void setGameActionSheetMenuFromJsInternal(String appId, JSONArray menuItems);

    boolean startWxaDebugActivityInternal();
}
