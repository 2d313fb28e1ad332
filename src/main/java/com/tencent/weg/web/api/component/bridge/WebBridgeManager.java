/*
 * Keeps a process-wide registry of bridge objects whose @JSAPI methods JavaScript can call, and
 * answers lookups and listings by reflection. registerBridge validates each bridge's @JSAPI
 * signatures before adding it to a set guarded by the class lock. findBridgeMethod resolves a
 * method name to a WebBridgeInfo and memoizes hits. getAllBridge and getAvailableBridge describe
 * @JSAPI methods as JSON listing their arguments and callback fields; the latter also filters by
 * permission and startup scene. All readers iterate a copy of the set taken by snapshotBridges, so
 * they never hold the lock while reflecting.
 */
package com.tencent.weg.web.api.component.bridge;

import com.tencent.weg.web.api.bridge.BindingCallback;
import com.tencent.weg.web.api.bridge.BindingParam;
import com.tencent.weg.web.api.bridge.BindingWebView;
import com.tencent.weg.web.api.bridge.BridgeDoc;
import com.tencent.weg.web.api.bridge.JSAPI;
import com.tencent.weg.web.api.bridge.JSAPIScene;
import com.tencent.weg.web.api.component.interceptor.DefaultInterceptorResolver;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManager;
import com.tencent.weg.web.api.interceptor.WebBridgePermissionInterceptor;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.FloatStartupParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.util.JSUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.IWebView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBridgeManager {

    private static final String TAG = "WebBridgeManager";

    /**
     * Registered bridges, deduplicated by equals/hashCode. It is a plain HashSet, so every access
     * goes through the class lock, and its iteration order, which decides lookup precedence, is
     * unspecified.
     */
    private static final HashSet<IWebBridge> mBridgeList = new HashSet<>();
    /**
     * Memo of findBridgeMethod hits keyed by bare method name. Only successful lookups are stored
     * and entries are never removed, so a name resolved once keeps its first bridge even if a
     * bridge registered later declares the same name.
     */
    private static final Map<String, WebBridgeInfo> mBridgeCache = new ConcurrentHashMap<>();

    public static void registerBridge(IWebBridge webBridge) {
        // Validation runs before the lock is taken; if it throws, the bridge is not added and
        // never becomes visible to lookups.
        checkBridge(webBridge);
        synchronized (WebBridgeManager.class) {
            mBridgeList.add(webBridge);
            WebLog.i(TAG, "register bridge: " + webBridge.getClass().getName());
        }
    }

    /**
     * check IWebBridge
     * by using reflect,to make sure necessary of bridge exist
     *
     * @param webBridge WebBridge
     */
    private static void checkBridge(IWebBridge webBridge) {
        // 注册时判断是否符合规范
        Class clazz = webBridge.getClass();

        // Only methods declared directly on the bridge's class are checked, the same set that
        // findBridgeMethod and the listing methods scan; inherited @JSAPI methods are seen by none
        // of them.
        for (Method method : clazz.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(JSAPI.class)) {
                continue;
            }

            Class[] paramTypes = method.getParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            String methodName = webBridge.getClass().getName() + "." + method.getName();
            boolean hasBindingCallback = false;
            boolean hasBindingWebView = false;

            if (paramTypes.length != annotations.length) {
                throw new IllegalArgumentException("注入JSBridge：" + methodName + "失败，原因：存在未加注解的参数");
            }

            for (int i = 0; i < paramTypes.length; i++) {
                if (annotations[i].length == 0) {
                    throw new IllegalArgumentException("注入JSBridge：" + methodName + "失败，原因：存在未加注解的参数");
                }
                // Only the first annotation on each parameter counts: a parameter whose first
                // annotation is something else is not recognized as the WebView or callback
                // binding, even if it also carries one of those annotations.
                Annotation annotation = annotations[i][0];

                if (annotation instanceof BindingCallback) {
                    // 判断是否加上BindingCallback注解
                    hasBindingCallback = true;
                } else if (annotation instanceof BindingWebView) {
                    // 判断是否加上BindingWebView注解
                    hasBindingWebView = true;
                }
            }

            // Each @JSAPI method needs at least one @BindingWebView and one @BindingCallback
            // parameter. The WebView check runs first, so a method missing both reports the
            // WebView error.
            if (!hasBindingWebView) {
                throw new IllegalArgumentException("注入JSBridge：" + methodName + "失败，原因：未添加@BindingWebView注解");
            }
            if (!hasBindingCallback) {
                throw new IllegalArgumentException("注入JSBridge" + methodName + "失败，原因：未添加@BindingCallback注解");
            }
        }
    }

    /*
     * 根据签名查询当前Module是否存在对应的方法
     */
    public static WebBridgeInfo findBridgeMethod(String methodName) {
        // Lookup is by name only and ignores parameter types, so with overloads the first @JSAPI
        // match returned by getDeclaredMethods wins. A null result is not cached, so every miss
        // rescans all bridges.
        if (mBridgeCache.containsKey(methodName)) {
            return mBridgeCache.get(methodName);
        }

        // When two registered bridges declare the same @JSAPI name, which one is returned depends
        // on the set's iteration order.
        for (IWebBridge webBridge : snapshotBridges()) {
            Class clazz = webBridge.getClass();

            for (Method method : clazz.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(JSAPI.class)) {
                    continue;
                }
                if (method.getName().equals(methodName)) {
                    WebBridgeInfo webBridgeInfo = new WebBridgeInfo(method, webBridge);
                    mBridgeCache.put(method.getName(), webBridgeInfo);
                    return webBridgeInfo;
                }
            }
        }
        return null;
    }

    public static JSONArray getAllBridge() {
        JSONArray jsonArray = new JSONArray();

        for (IWebBridge webBridge : snapshotBridges()) {
            Class clazz = webBridge.getClass();

            for (Method method : clazz.getDeclaredMethods()) {
                try {
                    // Methods named reportPerformance or reportResourcePerformance are left out of
                    // the listing even when annotated, though findBridgeMethod still resolves
                    // them.
                    if (method.getName().equals("reportPerformance")
                            || method.getName().equals("reportResourcePerformance")
                            || !method.isAnnotationPresent(JSAPI.class)) {
                        continue;
                    }

                    Class[] paramTypes = method.getParameterTypes();
                    Annotation[][] annotations = method.getParameterAnnotations();

                    if (paramTypes.length != annotations.length) {
                        continue;
                    }

                    JSONObject jsonObject = new JSONObject();
                    JSAPI jsapi = method.getAnnotation(JSAPI.class);
                    jsonObject.put("name", method.getName());
                    jsonObject.put("isAndroidOnly", jsapi != null ? jsapi.isAndroidOnly() : false);
                    jsonObject.put("desc", jsapi != null ? jsapi.desc() : "");
                    // The scene is written as the enum's ordinal, so reordering the JSAPIScene
                    // constants changes the numbers consumers see.
                    jsonObject.put("scene", jsapi != null ? jsapi.scene().ordinal() : 0);

                    JSONArray argsDoc = new JSONArray();
                    BridgeDoc[] bridgeDocs = null;

                    for (int i = 0; i < paramTypes.length; i++) {
                        // Indexing [0] relies on every parameter being annotated, which
                        // checkBridge enforced at registration. If it still fails, the catch below
                        // drops just this method.
                        Annotation annotation = annotations[i][0];

                        // Only @BindingParam parameters are documented as arguments, and
                        // @BindingWebView parameters produce no entry. If several parameters carry
                        // @BindingCallback, the last one's docs win.
                        if (annotation instanceof BindingParam) {
                            String name = ((BindingParam) annotation).value();
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("name", name);
                            jsonObj.put("desc", ((BindingParam) annotation).desc());
                            jsonObj.put("required", ((BindingParam) annotation).required());
                            jsonObj.put("defaultValue", ((BindingParam) annotation).defaultValue());
                            jsonObj.put("type", JSUtil.mapToJsType(paramTypes[i]));
                            argsDoc.put(jsonObj);
                        } else if (annotation instanceof BindingCallback) {
                            bridgeDocs = ((BindingCallback) annotation).desc();
                        }
                    }

                    jsonObject.put("argsDoc", argsDoc);
                    jsonObject.put("callbackDoc", getBridgeCallbackDoc(bridgeDocs));
                    jsonArray.put(jsonObject);
                } catch (Throwable throwable) {
                    WebLog.e(TAG, "getAvailableBridge failed", throwable);
                }
            }
        }

        return jsonArray;
    }

    public static JSONArray getAvailableBridge(IWebView webview) {
        JSONArray jsonArray = new JSONArray();

        for (IWebBridge webBridge : snapshotBridges()) {
            Class clazz = webBridge.getClass();

            for (Method method : clazz.getDeclaredMethods()) {
                try {
                    if (method.getName().equals("reportPerformance")
                            || method.getName().equals("reportResourcePerformance")
                            || !method.isAnnotationPresent(JSAPI.class)) {
                        continue;
                    }

                    // 权限拦截
                    JSAPI jsapi = method.getAnnotation(JSAPI.class);
                    // A method is listed only when the WebBridgePermissionInterceptor obtained
                    // from WebInterceptorManager reports permission for this WebView's original
                    // URL and the method name.
                    if (jsapi == null || !WebInterceptorManager.get(WebBridgePermissionInterceptor.class, Boolean.TRUE, DefaultInterceptorResolver.boolFalseResolver).hasPermission(webview, webview.getOriginalUrl(), method.getName())) {
                        continue;
                    }
                    // 获取Js可用API
                    AbsStartupParams params = webview.getStartParams();
                    // An API limited to SCENE_FLOAT is hidden from a view started with
                    // PageStartupParams, and one limited to SCENE_PAGE is hidden from a view
                    // started with FloatStartupParams. Any other scene, or any other startup
                    // params type, passes both checks. For example, a SCENE_FLOAT method on a
                    // PageStartupParams page is skipped.
                    if (params instanceof PageStartupParams && jsapi.scene() == JSAPIScene.SCENE_FLOAT) {
                        continue;
                    }
                    if (params instanceof FloatStartupParams && jsapi.scene() == JSAPIScene.SCENE_PAGE) {
                        continue;
                    }

                    Class[] paramTypes = method.getParameterTypes();
                    Annotation[][] annotations = method.getParameterAnnotations();

                    if (paramTypes.length != annotations.length) {
                        continue;
                    }

                    // Unlike getAllBridge, entries here carry no scene field.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", method.getName());
                    jsonObject.put("isAndroidOnly", jsapi.isAndroidOnly());
                    jsonObject.put("desc", jsapi.desc());
                    // 参数文档收集
                    JSONArray argsDoc = new JSONArray();
                    BridgeDoc[] bridgeDocs = null;

                    for (int i = 0; i < paramTypes.length; i++) {
                        Annotation annotation = annotations[i][0];

                        if (annotation instanceof BindingParam) {
                            String name = ((BindingParam) annotation).value();
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("name", name);
                            jsonObj.put("desc", ((BindingParam) annotation).desc());
                            jsonObj.put("required", ((BindingParam) annotation).required());
                            jsonObj.put("defaultValue", ((BindingParam) annotation).defaultValue());
                            jsonObj.put("type", JSUtil.mapToJsType(paramTypes[i]));
                            argsDoc.put(jsonObj);
                        } else if (annotation instanceof BindingCallback) {
                            bridgeDocs = ((BindingCallback) annotation).desc();
                        }
                    }
                    jsonObject.put("argsDoc", argsDoc);
                    jsonObject.put("callbackDoc", getBridgeCallbackDoc(bridgeDocs));
                    jsonArray.put(jsonObject);
                } catch (Throwable throwable) {
                    WebLog.e(TAG, "getAvailableBridge failed", throwable);
                }
            }
        }

        return jsonArray;
    }

    /**
     * Copies the set under the lock so callers can iterate and reflect without holding it, and a
     * concurrent registerBridge cannot break their iteration.
     */
    private static IWebBridge[] snapshotBridges() {
        synchronized (WebBridgeManager.class) {
            return mBridgeList.toArray(new IWebBridge[0]);
        }
    }

    private static JSONArray getBridgeCallbackDoc(BridgeDoc[] bridgeDocs) throws JSONException {
        JSONArray array = new JSONArray();
        if (bridgeDocs != null) {
            for (BridgeDoc bridgeDoc : bridgeDocs) {
                JSONObject object = new JSONObject();
                object.put("name", bridgeDoc.key());
                object.put("desc", bridgeDoc.desc());
                object.put("type", bridgeDoc.type());
                array.put(object);
            }
        }
        return array;
    }
}
