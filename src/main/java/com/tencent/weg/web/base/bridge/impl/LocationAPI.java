/*
 * Answers a page's location request with one position fix, extended with a reverse-geocoded
 * address when one is found. The public entry point checks for an activity and for fine-location
 * permission, asking for it when missing, then hands off to the private overload. That overload
 * asks the GPS and network providers, whichever are enabled, for a single update each. A shared
 * AtomicBoolean lets only the first outcome reach the callback: either the earliest fix or, after
 * ten seconds with no fix, a timeout error.
 */
package com.tencent.weg.web.base.bridge.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.tencent.weg.web.api.bridge.BindingCallback;
import com.tencent.weg.web.api.bridge.BindingWebView;
import com.tencent.weg.web.api.bridge.BridgeCallback;
import com.tencent.weg.web.api.bridge.BridgeDoc;
import com.tencent.weg.web.api.bridge.JSAPI;
import com.tencent.weg.web.api.bridge.JSAPIModule;
import com.tencent.weg.web.api.component.bridge.IWebBridge;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.base.util.PermissionUtil;
import com.tencent.weg.web.base.util.permission.PermissionRequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@JSAPIModule(name = "位置模块")
public class LocationAPI implements IWebBridge {

    private static final String TAG = "LocationAPI";

    @JSAPI(desc = "获取定位信息")
    public void getLocation(@BindingWebView BaseWEGWebView webView
            , @BindingCallback(
                    desc = {
                            @BridgeDoc(key = "latitude", type = "number", desc = "纬度"),
                            @BridgeDoc(key = "longitude", type = "number", desc = "精度"),
                            @BridgeDoc(key = "accuracy", type = "number", desc = "准确度，单位（米）"),
                            @BridgeDoc(key = "speed", type = "number", desc = "速度，单位（米/秒）"),
                            @BridgeDoc(key = "countryName", type = "string", desc = "国家名"),
                            @BridgeDoc(key = "countryCode", type = "string", desc = "国家名Code"),
                            @BridgeDoc(key = "province", type = "string", desc = "省"),
                            @BridgeDoc(key = "city", type = "string", desc = "市"),
                            @BridgeDoc(key = "district", type = "string", desc = "区"),
                            @BridgeDoc(key = "street", type = "string", desc = "街道"),
                    }
            ) BridgeCallback callback) {
        // The context is captured here because the permission callback runs later and needs it to
        // start the lookup.
        Context context = webView.getContext();
        Activity activity = UIUtil.getActivityFromContext(context);
        // An activity is required to show the permission prompt, so a detached web view fails
        // early.
        if (activity == null) {
            callback.error("WebView doesn't attached to window");
            return;
        }

        // Only ACCESS_FINE_LOCATION is checked; when it is already held, the lookup starts at once
        // without a prompt.
        if (!PermissionUtil.checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The page's start-param id is passed to PermissionUtil along with the activity and
            // the single permission to request.
            PermissionUtil.runWithPermissions(webView.getStartParams().getId(), activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionRequestCallback() {
                @Override
                public void onAllGranted() {
                    // The private overload receives the context captured earlier, not the web
                    // view.
                    getLocation(context, callback);
                }

                @Override
                public void onDenied(ArrayList<String> permissionList) {
                    // A single denial and a permanent denial both end in an error; only the
                    // message text tells them apart.
                    callback.error("onPermission denied");
                }

                @Override
                public void onDeniedForever(ArrayList<String> permissionList) {
                    callback.error("onPermission denied forever");
                }
            });
        } else {
            getLocation(context, callback);
        }

    }

    /**
     * Precondition: location permission is already granted. Each call creates its own listener and
     * flag, so concurrent requests do not share reply state.
     */
    private void getLocation(Context context, BridgeCallback callback) {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if(locationManager == null) {
            callback.error("get location failed, location manager is null");
            return;
        }
        // Shared by both provider callbacks and the timeout task; whichever calls getAndSet(true)
        // first owns the single reply.
        AtomicBoolean responseSend = new AtomicBoolean(false);
        List<String> providers = locationManager.getProviders(true); // 获取所有已启用的定位提供者
        LocationListener listener = new LocationListener() {
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // 可以在此处理定位服务状态变化
            }

            @Override
            public void onProviderEnabled(String provider) {
                // 当定位提供者被启用时调用
            }

            @Override
            public void onProviderDisabled(String provider) {
                // 当定位提供者被禁用时调用
            }

            @Override
            public void onLocationChanged(Location location) {
                // Example: if the network fix arrives at 1 s and the GPS fix at 4 s, the network
                // call flips the flag and replies, and the GPS call sees true and returns.
                if(responseSend.getAndSet(true)) {
                    return;
                }
                try {
                    JSONObject result = new JSONObject();
                    result.put("latitude", location.getLatitude());
                    result.put("longitude", location.getLongitude());
                    result.put("accuracy", location.getAccuracy());
                    result.put("speed", location.getSpeed());
                    // The address fields are added only when the Geocoder returns a match;
                    // otherwise the result holds just coordinates, accuracy and speed. A
                    // lookup exception is logged and the coordinates are still reported.
                    try {
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                        // Asks for at most one address for the fix's coordinates, using the
                        // device's default locale.
                        List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if(addressList != null && !addressList.isEmpty()) {
                            Address address = addressList.get(0);
                            result.put("countryName", address.getCountryName());
                            result.put("countryCode", address.getCountryCode());
                            // Address parts can be null, and JSONObject.put with a null value
                            // removes the key, so missing parts are simply absent from the result.
                            result.put("province", address.getAdminArea());
                            result.put("city", address.getLocality());
                            result.put("district", address.getSubLocality());
                            result.put("street", address.getFeatureName());
                        }
                    } catch (Exception ge) {
                        WebLog.e(TAG, "get address failed", ge);
                    }
                    callback.success(result);
                } catch (Throwable e) {
                    // A failure while building the result has already claimed the reply slot, so
                    // the timeout task will not send a second error.
                    WebLog.e(TAG, "get location failed", e);
                    callback.error("get location failed, cause=" + e);
                }
            }
        };
        // 向所有已启用的提供者请求单次定位，只回调最先返回的结果
        if(providers.contains(LocationManager.GPS_PROVIDER) || providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // When both GPS and network are enabled, both are asked so the quicker one can answer.
            // The null looper argument makes the callback arrive on the calling thread's looper.
            if(providers.contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, null);
            }
            if(providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, null);
            }
        } else {
            // If neither GPS nor network is enabled, other providers such as passive are ignored
            // and the request fails at once, before any timeout is scheduled.
            callback.error("location provider is not enabled");
            return;
        }

        // 10秒后取消定位请求，防止定位请求一直挂起
        UIUtil.runDelayOnUiThread(() -> {
            // removeUpdates always runs, so a provider that never answered is released. The
            // timeout error is reported only when nothing has arrived.
            locationManager.removeUpdates(listener);
            // Because this task also claims the flag, a fix arriving after the timeout is dropped.
            // A fix that arrived first leaves the flag already set, which suppresses this error.
            if(!responseSend.getAndSet(true)) {
                callback.error("get location timeout");
            }
        }, 10 * 1000L);
    }
}
