/*
 * Routes page-originated bridge calls to native methods found by reflection. dispatchCall first
 * asks the bridge-permission interceptor, then looks the method up by name and checks its JSAPI
 * scene against the web view's start mode. It then builds the argument array with parseArgs and
 * runs the method on the UI thread or an async thread, depending on JSAPIScope. Every failure is
 * reported to the monitor service and answered through the same callback with succeed=false.
 * dispatchEvent forwards one-way events to the event receiver without any callback.
 */
package com.tencent.weg.web.base.bridge;

import android.text.TextUtils;

import com.tencent.weg.web.api.bridge.APIScope;
import com.tencent.weg.web.api.bridge.BindException;
import com.tencent.weg.web.api.bridge.BindingCallback;
import com.tencent.weg.web.api.bridge.BindingParam;
import com.tencent.weg.web.api.bridge.BindingWebView;
import com.tencent.weg.web.api.bridge.BridgeCallback;
import com.tencent.weg.web.api.bridge.JSAPI;
import com.tencent.weg.web.api.bridge.JSAPIScene;
import com.tencent.weg.web.api.bridge.JSAPIScope;
import com.tencent.weg.web.api.component.bridge.IWebBridge;
import com.tencent.weg.web.api.component.bridge.WebBridgeInfo;
import com.tencent.weg.web.api.component.bridge.WebBridgeManager;
import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.component.interceptor.DefaultInterceptorResolver;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.event.WebEventReceiver;
import com.tencent.weg.web.api.interceptor.WebBridgePermissionInterceptor;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.FloatStartupParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.util.MonitorUtil;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.BaseWEGWebView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BridgeDispatcher {
    private static final String TAG = "BridgeDispatcher";

    /**
     * Each parseDefault helper turns the annotation's defaultValue string into the parameter's
     * type and falls back to the type's zero value on any failure. For example, a defaultValue of
     * "12" gives 12, but "abc" or "" gives 0.
     */
    private static int parseDefaultInt(BindingParam annotation) {
        try {
            return Integer.parseInt(annotation.defaultValue());
        } catch (Throwable exception) {
            return 0;
        }
    }

    private static long parseDefaultLong(BindingParam annotation) {
        try {
            return Long.parseLong(annotation.defaultValue());
        } catch (Throwable exception) {
            return 0L;
        }
    }

    private static float parseDefaultFloat(BindingParam annotation) {
        try {
            return Float.parseFloat(annotation.defaultValue());
        } catch (Throwable exception) {
            return 0.0f;
        }
    }

    private static double parseDefaultDouble(BindingParam annotation) {
        try {
            return Double.parseDouble(annotation.defaultValue());
        } catch (Throwable exception) {
            return 0.0d;
        }
    }

    /**
     * Returns defaultValue unchanged; the catch only guards the annotation call itself.
     */
    private static String parseDefaultString(BindingParam annotation) {
        try {
            return annotation.defaultValue();
        } catch (Throwable exception) {
            return "";
        }
    }

    /**
     * Boolean.parseBoolean never throws: only "true" in any letter case gives true, so "1" or
     * "yes" give false.
     */
    private static boolean parseDefaultBoolean(BindingParam annotation) {
        try {
            return Boolean.parseBoolean(annotation.defaultValue());
        } catch (Throwable exception) {
            return false;
        }
    }

    /**
     * An empty or malformed defaultValue yields a new empty JSONObject; the JSONArray helper below
     * does the same with an empty array.
     */
    private static JSONObject parseDefaultJSONObject(BindingParam annotation) {
        try {
            return new JSONObject(annotation.defaultValue());
        } catch (Throwable exception) {
            return new JSONObject();
        }
    }

    private static JSONArray parseDefaultJSONArray(BindingParam annotation) {
        try {
            return new JSONArray(annotation.defaultValue());
        } catch (Throwable exception) {
            return new JSONArray();
        }
    }

    /**
     * Builds the reflective argument array for a bridge method from its parameter annotations. The
     * web view and callback are injected directly, and BindingParam values are read from params by
     * key. Absent optional values are defaulted, and all values are coerced to the declared type.
     * Returns null when the type and annotation arrays differ in length, and throws BindException
     * for binding errors.
     */
    private static Object[] parseArgs(BaseWEGWebView webView, Method method, JSONObject params, BridgeCallback callback) throws BindException {
        Class<?>[] formalParameterTypes = method.getParameterTypes();
        Annotation[][] formalParameterAnnotations = method.getParameterAnnotations();

        if (formalParameterTypes.length != formalParameterAnnotations.length) {
            return null;
        }

        Object[] args = new Object[formalParameterTypes.length];
        for (int i = 0; i < formalParameterTypes.length; i++) {
            // Bridge方法的每个参数有且仅有一个注解
            Annotation annotation = formalParameterAnnotations[i][0];
            // A parameter whose first annotation is none of the three binding kinds stays null in
            // args.
            if (annotation instanceof BindingWebView) {
                // webView
                args[i] = webView;
            } else if (annotation instanceof BindingCallback) {
                // callback
                args[i] = callback;
            } else if (annotation instanceof BindingParam) {
                // param
                Class<?> formalParamType = formalParameterTypes[i];
                // params is only checked once a BindingParam is reached, so a method taking just
                // the web view and callback still binds with null params.
                if (params == null) {
                    throw new BindException("Params is null, methodName=" + method.getName());
                }

                BindingParam bindingParam = (BindingParam) annotation;
                String paramKey = bindingParam.value();
                // An empty key is rejected because it cannot name a field in params.
                if (TextUtils.isEmpty(paramKey)) {
                    throw new BindException("Param key is null, methodName=" + method.getName());
                }
                // has() is true even for an explicit JSON null, which goes to the present-value
                // branch and binds Java null instead of the default.
                if (!params.has(paramKey)) {
                    // 未携带指定参数
                    if (bindingParam.required()) {
                        // A missing required key fails the whole call. A missing optional key
                        // falls back to the annotation default chosen by declared type, and an
                        // optional key of any type not listed also fails.
                        throw new BindException("Specific key not found in param, methodName=" + method.getName());
                    } else if (formalParamType == Integer.class || formalParamType == int.class) {
                        // 情况2，Java方法参数为非必传的Integer类型
                        args[i] = parseDefaultInt(bindingParam);
                    } else if (formalParamType == Long.class || formalParamType == long.class) {
                        // 情况3，Java方法参数为非必传的Long类型
                        args[i] = parseDefaultLong(bindingParam);
                    } else if (formalParamType == Float.class || formalParamType == float.class) {
                        // 情况4，Java方法参数为非必传的Float类型
                        args[i] = parseDefaultFloat(bindingParam);
                    } else if (formalParamType == Double.class || formalParamType == double.class) {
                        // 情况5，Java方法参数为非必传的Double类型
                        args[i] = parseDefaultDouble(bindingParam);
                    } else if (formalParamType == Boolean.class || formalParamType == boolean.class) {
                        // 情况6，Java方法参数为非必传的Boolean类型
                        args[i] = parseDefaultBoolean(bindingParam);
                    } else if (formalParamType == String.class) {
                        // 情况7，Java方法参数为非必传的String类型
                        args[i] = parseDefaultString(bindingParam);
                    } else if (formalParamType == JSONObject.class) {
                        // 情况8，Java方法参数为非必传的JSONObject类型
                        args[i] = parseDefaultJSONObject(bindingParam);
                    } else if (formalParamType == JSONArray.class) {
                        // 情况9，Java方法参数为非必传的JSONArray类型
                        args[i] = parseDefaultJSONArray(bindingParam);
                    } else {
                        // 其它参数类型
                        throw new BindException("Binding param error, please check params from caller, methodName=" + method.getName());
                    }
                } else {
                    // 携带指定参数
                    Object paramValue = params.opt(paramKey);
                    // Numbers are narrowed through Number methods, so 3.9 sent for an int
                    // parameter becomes 3. A string such as "3" is not parsed and is rejected.
                    try {
                        if (formalParamType == Integer.class || formalParamType == int.class) {
                            // 情况10, Java方法参数为已携带的Integer类型
                            if (paramValue == JSONObject.NULL) {
                                args[i] = null;
                            } else if (paramValue instanceof Number) {
                                args[i] = ((Number) paramValue).intValue();
                            } else {
                                throw new BindException("Illegal param type for key: " + paramKey);
                            }
                        } else if (formalParamType == Long.class || formalParamType == long.class) {
                            // 情况11，Java方法参数为已携带的Long类型
                            if (paramValue == JSONObject.NULL) {
                                args[i] = null;
                            } else if (paramValue instanceof Number) {
                                args[i] = ((Number) paramValue).longValue();
                            } else {
                                throw new BindException("Illegal param type for key: " + paramKey);
                            }
                        } else if (formalParamType == Float.class || formalParamType == float.class) {
                            // 情况12，Java方法参数为已携带的Float类型
                            if (paramValue == JSONObject.NULL) {
                                args[i] = null;
                            } else if (paramValue instanceof Number) {
                                args[i] = ((Number) paramValue).floatValue();
                            } else {
                                throw new BindException("Illegal param type for key: " + paramKey);
                            }
                        } else if (formalParamType == Double.class || formalParamType == double.class) {
                            // 情况13，Java方法参数为已携带的Double类型
                            if (paramValue == JSONObject.NULL) {
                                args[i] = null;
                            } else if (paramValue instanceof Number) {
                                args[i] = ((Number) paramValue).doubleValue();
                            } else {
                                throw new BindException("Illegal param type for key: " + paramKey);
                            }
                        } else if (formalParamType == Boolean.class || formalParamType == boolean.class) {
                            // 情况14，Java方法参数为已携带的Boolean类型
                            if (paramValue == JSONObject.NULL) {
                                args[i] = null;
                            } else if (paramValue instanceof Boolean) {
                                args[i] = paramValue;
                            } else if (paramValue instanceof Number) {
                                // Numbers stand in for booleans: 0 gives false and 2 gives true.
                                // 0.5 also gives false, since intValue truncates it to 0.
                                args[i] = ((Number) paramValue).intValue() != 0;
                            } else {
                                throw new BindException("Illegal param type for key: " + paramKey);
                            }
                        } else {
                            // For String, JSONObject, JSONArray or any other type, the raw JSON
                            // value is cast. A number sent for a String parameter therefore throws
                            // ClassCastException and ends in the BindException below.
                            if (paramValue == JSONObject.NULL) {
                                args[i] = null;
                            } else {
                                // 其它类型直接强制转换为参数类型
                                args[i] = formalParamType.cast(paramValue);
                            }
                        }
                    } catch (Throwable exception) {
                        // Every failure in this block, including the per-key BindExceptions thrown
                        // above, is replaced by this single message naming the method.
                        throw new BindException("Illegal param type, please check the params, methodName=" + method.getName());
                    }
                }
            }
        }
        return args;
    }

    /**
     * Every dispatch failure, whatever its reason, is reported under the one monitor event name
     * bridge_permission_denied. The reason text tells the cases apart.
     */
    private static void reportBridgeCallFailed(BaseWEGWebView webView, String funcName, String params, String reason) {
        Map<String, Object> monitorData = MonitorUtil.buildCommonParams(webView);
        monitorData.put("bridge_name", funcName);
        monitorData.put("bridge_params", params);
        monitorData.put("reason", reason);
        WebServiceManager.get(WebMonitorService.class).error(webView, "bridge_permission_denied", monitorData);
    }

    public static void dispatchCall(BaseWEGWebView webView, String funcName, JSONObject params, String callbackId) {
        // The callback is made before the try so that every failure path, including the outer
        // catch, can answer the page under the call's callbackId.
        BridgeCallbackImpl callback = new BridgeCallbackImpl(webView, callbackId);
        try {
            WebLog.i(TAG, "invoke JSAPI: " + funcName + " params=" + String.valueOf(params));

            // Permission is asked on every call, using the page's original URL and the function
            // name; a denial stops before any method lookup.
            boolean hasPermission = WebInterceptorManager
                    .get(WebBridgePermissionInterceptor.class, true, DefaultInterceptorResolver.boolFalseResolver)
                    .hasPermission(webView, webView.getOriginalUrl(), funcName);
            if (!hasPermission) {
                reportBridgeCallFailed(webView, funcName, String.valueOf(params), "method is forbidden");
                callback.error("method invoke is forbidden!");
                return;
            }
            WebBridgeInfo webBridgeInfo = WebBridgeManager.findBridgeMethod(funcName);
            // A lookup result that lacks either the method or its owning bridge object is treated
            // as not found.
            if (webBridgeInfo == null || webBridgeInfo.getMethod() == null || webBridgeInfo.getWebBridge() == null) {
                reportBridgeCallFailed(webView, funcName, String.valueOf(params), "method not found");
                callback.error("method not found");
                return;
            }
            JSAPI jsapi = webBridgeInfo.getMethod().getAnnotation(JSAPI.class);
            // Only methods carrying the JSAPI annotation may be called from the page; a found
            // method without it falls through to the not-found branch at the end.
            if (jsapi != null) {
                // check scene
                AbsStartupParams webStartParams = webView.getStartParams();
                // A page-mode web view rejects float-only APIs, and a float-mode one rejects
                // page-only APIs. Any other scene value, or start params of another type, passes.
                if (webStartParams instanceof PageStartupParams && jsapi.scene() == JSAPIScene.SCENE_FLOAT) {
                    reportBridgeCallFailed(webView, funcName, String.valueOf(params), "method not support in page mode");
                    callback.error("method " + funcName + " not support in page mode");
                    return;
                } else if (webStartParams instanceof FloatStartupParams && jsapi.scene() == JSAPIScene.SCENE_PAGE) {
                    reportBridgeCallFailed(webView, funcName, String.valueOf(params), "method not support in float mode");
                    callback.error("method " + funcName + " not support in float mode");
                    return;
                }

                // invoke method
                Method method = webBridgeInfo.getMethod();
                IWebBridge webBridge = webBridgeInfo.getWebBridge();
                // A BindException thrown here skips invocation and is answered by the outer catch
                // with its message.
                Object[] args = parseArgs(webView, method, params, callback);
                if (args == null) {
                    reportBridgeCallFailed(webView, funcName, String.valueOf(params), "invalid params");
                    callback.error("invalid params");
                }

                if (webBridge == null) {
                    // 不可能走到这里
                    reportBridgeCallFailed(webView, funcName, String.valueOf(params), "method not found");
                    callback.error("method not found");
                    return;
                }

                // Without a JSAPIScope annotation, the method runs on the main thread.
                JSAPIScope jsapiScope = method.getAnnotation(JSAPIScope.class);
                APIScope apiScope = APIScope.MAIN;
                if (jsapiScope != null) {
                    apiScope = jsapiScope.scope();
                }

                // The call runs later on another thread, outside the outer try, so it needs its
                // own catch to report the failure and answer the callback. Exceptions thrown by
                // the bridge method arrive here wrapped by reflection.
                Runnable invokeJSAPi = () -> {
                    try {
                        method.invoke(webBridge, args);
                    } catch (Throwable exception) {
                        reportBridgeCallFailed(webView, funcName, String.valueOf(params), "dispatch call failed:" + exception.getMessage());
                        WebLog.e(TAG, "dispatch call failed, funcName=" + funcName + " params=" + params);
                        callback.error("invoke method failed, cause=" + exception);
                    }
                };
                // MAIN goes through the web view's UI-thread helper; every other scope goes to the
                // async thread helper.
                if (apiScope.equals(APIScope.MAIN)) {
                    webView.runOnUIThread(invokeJSAPi);
                } else {
                    UIUtil.runOnAsyncThread(invokeJSAPi);
                }
            } else {
                reportBridgeCallFailed(webView, funcName, String.valueOf(params), "method not found");
                callback.error("method not found");
            }
        } catch (Throwable exception) {
            // Reached by binding errors and any other failure before the method is scheduled; the
            // reply carries the exception's text.
            reportBridgeCallFailed(webView, funcName, String.valueOf(params), "dispatch call failed:" + exception.getMessage());
            WebLog.e(TAG, "dispatch call failed, funcName=" + funcName + " params=" + (params != null ? ("" + params.toString()) : ""));
            callback.error("invoke method failed, cause=" + exception);
        }
    }

    /**
     * Events are one-way: no callback is made, and params are forwarded as a JSON string together
     * with the start params id.
     */
    public static void dispatchEvent(BaseWEGWebView webView, String funcName, JSONObject params) {
        WebEventManager.get(WebEventReceiver.class)
                .onReceiveEvent(webView.getStartParams().getId(), funcName, params.toString());
    }
}
