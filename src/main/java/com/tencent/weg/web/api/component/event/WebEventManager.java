/*
 * Dispatches web event callbacks to registered listeners through dynamic proxies. Listeners are
 * kept either globally or per WebView, keyed by event interface, in maps guarded by the class
 * lock. get returns a cached proxy for an interface, and a call on that proxy fans out to every
 * global listener and then to every WebView's listeners for the interface.
 * registerEventWithLifecycle ties a per-WebView listener to that view's destroy or recycle event
 * so it is removed automatically. Listener lists are copied under the lock and invoked outside it,
 * and listener failures are logged rather than thrown to the caller.
 */
package com.tencent.weg.web.api.component.event;

import android.os.Build;

import com.tencent.weg.web.api.event.WebViewLifecycleEvent;
import com.tencent.weg.web.api.event.impl.DefaultWebViewLifecycleEvent;
import com.tencent.weg.web.api.util.ReflectUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.IWebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebEventManager {

    private static final String TAG = "WebEventManager";

    /**
     * Holds one proxy per event interface, created lazily by get. After clear(), get builds a
     * fresh proxy. Older proxies still dispatch, because they read the listener maps at call time.
     */
    private static final Map<Class<? extends IWebEvent>, IWebEvent> cacheEvent = new HashMap<>();
    /**
     * Listeners that receive every call of an interface regardless of WebView. The same listener
     * may be added more than once and is then invoked once per addition.
     */
    private static final Map<Class<? extends IWebEvent>, CopyOnWriteArrayList<IWebEvent>> mGlobalEventRepo = new HashMap<>();
    /**
     * WebViews are map keys here and stay referenced by this map until their last lifecycle-bound
     * listener is removed or clear() runs.
     */
    private static final Map<IWebView, Map<Class<? extends IWebEvent>, CopyOnWriteArrayList<IWebEvent>>> mWebViewEventRepo = new HashMap<>();

    public static void registerGlobalEvent(Class<? extends IWebEvent> eventClass, IWebEvent event) {
        synchronized (WebEventManager.class) {
            if (mGlobalEventRepo.containsKey(eventClass)) {
                List<IWebEvent> webViewEvents = mGlobalEventRepo.get(eventClass);
                if (webViewEvents != null) {
                    webViewEvents.add(event);
                }
            } else {
                CopyOnWriteArrayList<IWebEvent> webEvents = new CopyOnWriteArrayList<>();
                webEvents.add(event);
                mGlobalEventRepo.put(eventClass, webEvents);
            }
        }
    }

    public static void clear() {
        synchronized (WebEventManager.class) {
            cacheEvent.clear();
            mGlobalEventRepo.clear();
            mWebViewEventRepo.clear();
        }
    }

    public static void registerEvent(IWebView webView, Class<? extends IWebEvent> eventClass, IWebEvent event) {
        synchronized (WebEventManager.class) {
            // Builds a fresh per-WebView map holding just this listener. It is used both when the
            // WebView is unknown and when it is mapped to null.
            Runnable putRunnable = () -> {
                CopyOnWriteArrayList<IWebEvent> webEvents = new CopyOnWriteArrayList<>();
                webEvents.add(event);
                Map<Class<? extends IWebEvent>, CopyOnWriteArrayList<IWebEvent>> newEventMap = new HashMap<>();
                newEventMap.put(eventClass, webEvents);
                mWebViewEventRepo.put(webView, newEventMap);
            };
            if (mWebViewEventRepo.containsKey(webView)) {
                Map<Class<? extends IWebEvent>, CopyOnWriteArrayList<IWebEvent>> eventMap = mWebViewEventRepo.get(webView);
                if (eventMap != null) {
                    if (eventMap.containsKey(eventClass)) {
                        List<IWebEvent> webViewEvents = eventMap.get(eventClass);
                        if (webViewEvents != null) {
                            webViewEvents.add(event);
                        }
                    } else {
                        CopyOnWriteArrayList<IWebEvent> webEvents = new CopyOnWriteArrayList<>();
                        webEvents.add(event);
                        eventMap.put(eventClass, webEvents);
                    }
                } else {
                    putRunnable.run();
                }
            } else {
                putRunnable.run();
            }
        }
    }

    /**
     * Also adds a global lifecycle listener that unregisters this event when this web view is destroyed or
     * recycled.
     */
    public static void registerEventWithLifecycle(IWebView webView, Class<? extends IWebEvent> eventClass, IWebEvent event) {
        // The class lock is reentrant, so the nested register calls take it again without
        // blocking. Holding it across both calls makes the listener and its cleanup hook appear to
        // other threads together.
        synchronized (WebEventManager.class) {
            // 注册事件
            registerEvent(webView, eventClass, event);

            // 监听WebView的生命周期事件，当其被销毁或被回收时，要删除事件注册
            registerGlobalEvent(WebViewLifecycleEvent.class, new DefaultWebViewLifecycleEvent() {
                @Override
                public void onDestroy(IWebView destroyed) {
                    // The hook is global, so it hears every WebView's lifecycle and must ignore
                    // views other than the one it guards. It then removes the listener and the
                    // hook itself. This runs during proxy dispatch, which iterates a copied list,
                    // so removing the hook does not disturb the dispatch in progress.
                    if (!isSameWebView(webView, destroyed)) return;
                    WebEventManager.unregisterWebViewEvent(webView, eventClass, event);
                    WebEventManager.unregisterEvent(WebViewLifecycleEvent.class, this);
                }

                @Override
                public void onRecycle(IWebView recycled) {
                    if (!isSameWebView(webView, recycled)) return;
                    WebEventManager.unregisterWebViewEvent(webView, eventClass, event);
                    WebEventManager.unregisterEvent(WebViewLifecycleEvent.class, this);
                }
            });
        }
    }

    /**
     * Lifecycle events name either the container or the engine view inside it.
     */
    private static boolean isSameWebView(IWebView registered, IWebView target) {
        // For example, if a BaseWEGWebView container wraps engine view E, an event naming either
        // the container or E matches, but an event naming some other container does not.
        return registered == target || (registered instanceof BaseWEGWebView && ((BaseWEGWebView) registered).getWebView() == target);
    }

    /**
     * Removes the first equal entry from the given WebView's list only; a WebView left with no
     * listeners is dropped from the map.
     */
    private static void unregisterWebViewEvent(IWebView webView, Class<? extends IWebEvent> eventClass, IWebEvent event) {
        synchronized (WebEventManager.class) {
            Map<Class<? extends IWebEvent>, CopyOnWriteArrayList<IWebEvent>> eventMap = mWebViewEventRepo.get(webView);
            if (eventMap == null) return;
            List<IWebEvent> webViewEvents = eventMap.get(eventClass);
            if (webViewEvents != null) {
                webViewEvents.remove(event);
                if (webViewEvents.isEmpty()) eventMap.remove(eventClass);
            }
            if (eventMap.isEmpty()) mWebViewEventRepo.remove(webView);
        }
    }

    /**
     * Removes the first equal entry for eventClass from every WebView's list and from the global
     * list, so one call can remove one copy per WebView plus one global copy. Unlike
     * unregisterWebViewEvent, it leaves emptied lists and listener-less WebViews in the maps.
     */
    public static void unregisterEvent(Class<? extends IWebEvent> eventClass, IWebEvent event) {
        synchronized (WebEventManager.class) {
            Set<IWebView> webViews = mWebViewEventRepo.keySet();
            for (IWebView webView : webViews) {
                Map<Class<? extends IWebEvent>, CopyOnWriteArrayList<IWebEvent>> eventMap = mWebViewEventRepo.get(webView);
                if (eventMap == null) continue;

                if (eventMap.containsKey(eventClass)) {
                    List<IWebEvent> webViewEvents = eventMap.get(eventClass);
                    if (webViewEvents != null) {
                        int position = -1;
                        for (int i = 0; i < webViewEvents.size(); i++) {
                            if (event.equals(webViewEvents.get(i))) {
                                position = i;
                                break;
                            }
                        }
                        if (position != -1) {
                            webViewEvents.remove(position);
                        }
                    }
                }
            }

            if (mGlobalEventRepo.containsKey(eventClass)) {
                List<IWebEvent> webViewEvents = mGlobalEventRepo.get(eventClass);
                if (webViewEvents != null) {
                    int position = -1;
                    for (int i = 0; i < webViewEvents.size(); i++) {
                        if (event.equals(webViewEvents.get(i))) {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) {
                        webViewEvents.remove(position);
                    }
                }
            }
        }
    }

    /**
     * Proxies are created with the interface's own class loader and cached per interface. A class
     * that is not an interface makes Proxy.newProxyInstance throw IllegalArgumentException.
     */
    public static <T extends IWebEvent> T get(Class<T> eventClass) {
        synchronized (WebEventManager.class) {
            if (!cacheEvent.containsKey(eventClass)
                    || cacheEvent.get(eventClass) == null) {
                T event = (T) Proxy.newProxyInstance(
                        eventClass.getClassLoader(),
                        new Class[] { eventClass },
                        new EventInvocationHandler<>(eventClass)
                );
                cacheEvent.put(eventClass, event);
            }
            return (T) cacheEvent.get(eventClass);
        }
    }

    private static class EventInvocationHandler<T extends IWebEvent> implements InvocationHandler {

        private final Class<T> eventClass;

        public EventInvocationHandler(Class<T> eventClass) {
            this.eventClass = eventClass;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Class<?> returnType = method.getReturnType();
            // A non-null default from ReflectUtil for the return type triggers a warning that
            // event methods should be void. That value is still what the proxy returns, because
            // listeners' own return values are discarded.
            Object typeDefaultValue = ReflectUtil.getDefaultValue(returnType);
            if (typeDefaultValue != null) {
                WebLog.w(TAG, "event: " + eventClass.getName() + "." + method.getName()
                        + " return type must be void");
            }

            // Snapshots listeners under the lock: global ones first, then each WebView's list in
            // the map's unspecified order. Every WebView's listeners receive the call, not only
            // one view's.
            List<IWebEvent> targetEvents = new ArrayList<>();
            synchronized (WebEventManager.class) {
                List<IWebEvent> globalEvents = mGlobalEventRepo.get(eventClass);
                if (globalEvents != null && !globalEvents.isEmpty()) {
                    targetEvents.addAll(globalEvents);
                }
                Set<IWebView> keySet = mWebViewEventRepo.keySet();
                for (IWebView key : keySet) {
                    Map<Class<? extends IWebEvent>, CopyOnWriteArrayList<IWebEvent>> eventMap = mWebViewEventRepo.get(key);
                    if (eventMap == null) continue;

                    if (eventMap.containsKey(eventClass)) {
                        List<IWebEvent> webViewEvents = eventMap.get(eventClass);
                        if (webViewEvents != null) {
                            targetEvents.addAll(webViewEvents);
                        }
                    }
                }
            }
            if (targetEvents.isEmpty()) return typeDefaultValue;

            // Invocation happens outside the lock, so listeners can register or unregister, as the
            // lifecycle hook does, and other threads are not blocked while listeners run.
            for (IWebEvent event : targetEvents) {
                try {
                    method.invoke(event, args);
                } catch (InvocationTargetException ite) {
                    if (ite.getTargetException() instanceof AbstractMethodError && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // Don't log when AbstractMethodError was thrown on android n pre.
                    } else {
                        WebLog.e(TAG, "invoke event failed, handler=" + event.getClass().getName(), ite.getTargetException());
                    }
                } catch (Throwable throwable) {
                    WebLog.e(TAG, "invoke event failed, handler=" + event.getClass().getName(), throwable);
                }
            }

            return typeDefaultValue;
        }
    }
}
