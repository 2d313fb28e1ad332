/*
 * A page-script bridge module that maps the page's key/value storage calls onto WebStorageService,
 * looked up again on each call, so the class itself holds no stored values. Setters and removal
 * write through to the service and then acknowledge with an empty success. Getters pass the page's
 * default (or the annotation default when the page sends none) to the service and return the
 * result as a JSON object of the form {"value": ...}. Any failure while building that reply goes
 * to callback.error instead of being thrown back to the bridge.
 */
package com.tencent.weg.web.base.bridge.impl;

import com.tencent.weg.web.api.bridge.BindingCallback;
import com.tencent.weg.web.api.bridge.BindingParam;
import com.tencent.weg.web.api.bridge.BindingWebView;
import com.tencent.weg.web.api.bridge.BridgeCallback;
import com.tencent.weg.web.api.bridge.BridgeDoc;
import com.tencent.weg.web.api.bridge.JSAPI;
import com.tencent.weg.web.api.bridge.JSAPIModule;
import com.tencent.weg.web.api.component.bridge.IWebBridge;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.service.WebStorageService;
import com.tencent.weg.web.api.webview.BaseWEGWebView;

import org.json.JSONObject;

@JSAPIModule(name = "存储模块")
public class StorageAPI implements IWebBridge {

    private static final String TAG = "StorageAPI";

    /**
     * The value is held as a float, so numbers from the page lose precision: 16777217 is stored as
     * 16777216.
     */
    @JSAPI(desc = "存储数字")
    public void putNumber(@BindingWebView BaseWEGWebView webView,
                          @BindingParam(desc = "键", value = "key") String key,
                          @BindingParam(desc = "值", value = "value") float value,
                          @BindingCallback BridgeCallback callback) {
        WebServiceManager.get(WebStorageService.class).putFloat(key, value);
        // Sent only after the service call returns; carries no payload.
        callback.success();
    }

    @JSAPI(desc = "存储字符串")
    public void putString(@BindingWebView BaseWEGWebView webView,
                          @BindingParam(desc = "键", value = "key") String key,
                          @BindingParam(desc = "值", value = "value") String value,
                          @BindingCallback BridgeCallback callback) {
        WebServiceManager.get(WebStorageService.class).putString(key, value);
        callback.success();
    }

    @JSAPI(desc = "存储布尔值")
    public void putBool(@BindingWebView BaseWEGWebView webView,
                        @BindingParam(desc = "键", value = "key") String key,
                        @BindingParam(desc = "值", value = "value") boolean value,
                        @BindingCallback BridgeCallback callback) {
        WebServiceManager.get(WebStorageService.class).putBoolean(key, value);
        callback.success();
    }

    /**
     * If the page omits defaultValue, the binding supplies "0".
     */
    @JSAPI(desc = "获取数字")
    public void getNumber(@BindingWebView BaseWEGWebView webView,
                          @BindingParam(desc = "键", value = "key") String key,
                          @BindingParam(desc = "默认值", value = "defaultValue", defaultValue = "0") Float defaultValue,
                          @BindingCallback(desc = @BridgeDoc(desc = "获取到的值", key = "value", type = "number")) BridgeCallback callback) {
        float value = WebServiceManager.get(WebStorageService.class).getFloatOrDefault(key, defaultValue);
        try {
            // The reply is built as text from the float, so 1.5 gives {"value":1.5}; if parsing
            // that text fails, the catch turns the error into callback.error.
            callback.success(new JSONObject("{\"value\":" + value + "}"));
        } catch (Throwable cause) {
            callback.error("get number failed, cause=" + cause);
        }
    }

    /**
     * If the page omits defaultValue, the empty string is used as the default.
     */
    @JSAPI(desc = "获取字符串")
    public void getString(@BindingWebView BaseWEGWebView webView,
                          @BindingParam(desc = "键", value = "key") String key,
                          @BindingParam(desc = "默认值", value = "defaultValue", defaultValue = "") String defaultValue,
                          @BindingCallback(desc = @BridgeDoc(desc = "获取到的值", key = "value", type = "string")) BridgeCallback callback) {
        // String.valueOf turns a null result into the four-letter string "null" rather than a JSON
        // null.
        String value = WebServiceManager.get(WebStorageService.class).getStringOrDefault(key, defaultValue);
        try {
            // put escapes quotes and backslashes in the stored string
            callback.success(new JSONObject().put("value", String.valueOf(value)));
        } catch (Throwable cause) {
            callback.error("get string failed, cause=" + cause);
        }
    }

    @JSAPI(desc = "获取布尔值")
    public void getBool(@BindingWebView BaseWEGWebView webView,
                        @BindingParam(desc = "键", value = "key") String key,
                        @BindingParam(desc = "默认值", value = "defaultValue", defaultValue = "false") boolean defaultValue,
                        @BindingCallback(desc = @BridgeDoc(desc = "获取到的值", key = "value", type = "bool")) BridgeCallback callback) {
        boolean value = WebServiceManager.get(WebStorageService.class).getBooleanOrDefault(key, defaultValue);
        try {
            // Boolean concatenation yields literal true or false, for example {"value":true}.
            callback.success(new JSONObject("{\"value\":" + value + "}"));
        } catch (Throwable cause) {
            callback.error("get bool failed, cause=" + cause);
        }
    }

    @JSAPI(desc = "根据key清除指定存储的值")
    public void removeStorageByKey(@BindingWebView BaseWEGWebView webView,
                                   @BindingParam(desc = "键", value = "key") String key,
                                   @BindingCallback BridgeCallback callback) {
        // Deletes only this key. Success is reported whether or not the key existed.
        WebServiceManager.get(WebStorageService.class).remove(key);
        callback.success();
    }

}
