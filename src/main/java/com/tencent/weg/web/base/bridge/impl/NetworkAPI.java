/*
 * Exposes network queries to web pages: connection type, carrier name and whether any network is
 * connected. NetworkUtil supplies the raw values, and this class only wraps them in JSON for the
 * callback. Only the connection-type query is gated on READ_PHONE_STATE, which is requested
 * through PermissionUtil when missing. The other two queries call NetworkUtil directly.
 */
package com.tencent.weg.web.base.bridge.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.tencent.weg.web.api.bridge.BindingCallback;
import com.tencent.weg.web.api.bridge.BindingWebView;
import com.tencent.weg.web.api.bridge.BridgeCallback;
import com.tencent.weg.web.api.bridge.BridgeDoc;
import com.tencent.weg.web.api.bridge.JSAPI;
import com.tencent.weg.web.api.bridge.JSAPIModule;
import com.tencent.weg.web.api.component.bridge.IWebBridge;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.base.util.NetworkUtil;
import com.tencent.weg.web.base.util.PermissionUtil;
import com.tencent.weg.web.base.util.permission.PermissionRequestCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@JSAPIModule(name = "网络模块")
public class NetworkAPI implements IWebBridge {

    private static final String TAG = "NetworkAPI";

    @JSAPI(desc = "获取网络状态")
    public void getNetworkType(@BindingWebView BaseWEGWebView webView
            , @BindingCallback(
            desc = {
                    @BridgeDoc(key = "networkType", type = "string", desc = "网络状态，WIFI/2G/3G/4G/5G/NotFound")
            }
            ) BridgeCallback callback) {
        Context context = webView.getContext();
        Activity activity = UIUtil.getActivityFromContext(context);
        // A detached web view cannot show a permission prompt, so the call fails before any
        // permission check.
        if (activity == null) {
            callback.error("WebView doesn't attached to window");
            return;
        }
        // When the permission is already held, the type is read immediately on the calling thread.
        if (!PermissionUtil.checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
            PermissionUtil.runWithPermissions(webView.getStartParams().getId(), activity
                    , new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionRequestCallback() {
                        @Override
                        public void onAllGranted() {
                            // Runs after the user grants the permission and uses the context
                            // captured before the prompt.
                            getNetworkType(context, callback);
                        }

                        @Override
                        public void onDenied(ArrayList<String> permissionList) {
                            callback.error("on permission denied");
                        }

                        @Override
                        public void onDeniedForever(ArrayList<String> permissionList) {
                            callback.error("on permission denied forever");
                        }
                    });
        } else {
            getNetworkType(context, callback);
        }
    }

    private void getNetworkType(Context context, BridgeCallback callback) {
        String networkType = NetworkUtil.getNetworkType(context);
        try {
            // org.json's parser accepts single-quoted keys and strings, so this text parses to an
            // object with the single key networkType holding the util's value.
            callback.success(new JSONObject("{'networkType':'" + networkType + "'}"));
        } catch (JSONException e) {
            callback.error("getNetworkType failed, cause=" + e);
        }
    }
    @JSAPI(desc = "获取运营商",
            isAndroidOnly = true)
    public void getOperatorName(@BindingWebView BaseWEGWebView webView
            , @BindingCallback(
            desc = {
                    @BridgeDoc(key = "operatorName", type = "string", desc = "运营商名字，中国联通/中国移动/中国电信")
            }
            ) BridgeCallback callback) {
        // Unlike getNetworkType, this query makes no permission check before reading the carrier
        // name.
        String operatorName = NetworkUtil.getOperatorName(webView.getContext());
        try {
            // String.valueOf turns a null name into the text "null", so the operatorName key is
            // always present in the reply.
            callback.success(new JSONObject().put("operatorName", String.valueOf(operatorName)));
        } catch (JSONException e) {
            callback.error("getOperatorName failed, cause=" + e);
        }
    }
    @JSAPI(desc = "获取网络是否连接")
    public void isNetworkConnected(@BindingWebView BaseWEGWebView webView
            , @BindingCallback(
            desc = {
                    @BridgeDoc(key = "isNetworkConnected", type = "bool", desc = "网络是否连接")
            }
            ) BridgeCallback callback) {
        boolean connected = NetworkUtil.isNetworkConnected(webView.getContext());
        try {
            // The boolean is concatenated as a bare true or false literal, so the page receives a
            // JSON boolean rather than a string.
            callback.success(new JSONObject("{'isNetworkConnected':" + connected + "}"));
        } catch (JSONException e) {
            callback.error("isNetworkConnected failed, cause=" + e);
        }
    }
}
