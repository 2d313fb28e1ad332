/*
 * Static entry point for a WebView SDK. It runs a one-time initialization, a matching release, and
 * a set of page and WebView operations that forward to services looked up through
 * WebServiceManager. init builds a runnable that runs on the UI thread: it stores the global
 * context, loads IWebInitializer implementations through ServiceLoader to register services,
 * events, interceptors and bridges, initializes the action and config services and registers a
 * memory-trim observer. release tears this down on the UI thread. Four static AtomicBoolean flags
 * track the lifecycle, and an init made while a release is running is parked in mInitRunnable and
 * run when that release ends. The public page and WebView operations return early, with -1, null
 * or false where they have a result, until init has finished; setWebPositionAndSize has no check
 * of its own and relies on the checks in moveWeb and resizeWeb.
 */
package com.tencent.weg.web.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.tencent.weg.web.api.component.IWebInitializer;
import com.tencent.weg.web.api.component.bridge.IWebBridge;
import com.tencent.weg.web.api.component.bridge.WebBridgeManager;
import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.component.event.WebEventManifest;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManager;
import com.tencent.weg.web.api.component.interceptor.WebInterceptorManifest;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.component.service.WebServiceManifest;
import com.tencent.weg.web.api.service.WebActionService;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.service.WebMonitorService;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.startup.AbsStartupParams;
import com.tencent.weg.web.api.startup.InitParams;
import com.tencent.weg.web.api.startup.PageStartupParams;
import com.tencent.weg.web.api.startup.StartupParamDocUtil;
import com.tencent.weg.web.api.startup.ViewStartupParams;
import com.tencent.weg.web.api.util.AppUtil;
import com.tencent.weg.web.api.util.FileUtil;
import com.tencent.weg.web.api.util.MonitorUtil;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.util.WebLog;
import com.tencent.weg.web.api.webview.IJSCallback;
import com.tencent.weg.web.api.webview.IWebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;

public class WEGWebSDK {
    private static final String TAG = "WEGWebSDK";

    /**
     * mIsInitialing and mIsUnInitialing are claimed with compareAndSet, so only one init runnable
     * and one release runnable do work at a time; a caller that loses the race does nothing.
     */
    private static final AtomicBoolean mIsInitialing = new AtomicBoolean(false);
    private static final AtomicBoolean mIsUnInitialing = new AtomicBoolean(false);

    /**
     * mIsInited gates the public operations. mIsUnInited records that a release completed, and
     * release skips its work while it is true; init's runnable clears it again.
     */
    private static final AtomicBoolean mIsInited = new AtomicBoolean(false);
    private static final AtomicBoolean mIsUnInited = new AtomicBoolean(false);

    /**
     * Init task parked while a release is in progress. Only the latest one is kept, because each
     * init call overwrites it; release runs and clears it when it finishes and drops it if the
     * release throws.
     */
    private static Runnable mInitRunnable = null;

    /**
     * Registered on the global context by initPerformanceHook and unregistered in release; only
     * onTrimMemory does any work.
     */
    private static final ComponentCallbacks2 mMemoryHookObserver = new ComponentCallbacks2() {

        // Picks the largest unit the value stays below, in steps of 1024, with one decimal place:
        // 512 gives "512 B", 1536 gives "1.5 KB", 3221225472 gives "3.0 GB". String.format without
        // a Locale uses the default locale, so the decimal separator follows it.
        private String formatBytes(long bytes) {
            if (bytes < 1024) {
                return bytes + " B";
            } else if (bytes < 1024 * 1024) {
                return String.format("%.1f KB", bytes / 1024.0);
            } else if (bytes < 1024 * 1024 * 1024) {
                return String.format("%.1f MB", bytes / (1024.0 * 1024));
            } else {
                return String.format("%.1f GB", bytes / (1024.0 * 1024 * 1024));
            }
        }

        @Override
        public void onTrimMemory(int level) {
            // Acts only on the two most severe trim levels; any other level leaves the WebViews
            // alone.
            if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                int poolWebViewCount = WebServiceManager.get(WebViewPoolService.class).getAllPoolWebView().size();
                int attachedWebViewCount = WebServiceManager.get(WebViewPoolService.class).getAllAttachedWebView().size();
                // The monitor event is sent and the clearing started only when the pool or the
                // attached set holds at least one WebView.
                if (poolWebViewCount > 0 || attachedWebViewCount > 0) {
                    WebLog.w(TAG, "内存严重不足，释放WebView");
                    // Gives the monitor service the two WebView counts, the memory figures
                    // formatted by formatBytes, and device and process details.
                    HashMap<String, Object> attach = new HashMap<>();
                    attach.put("pool_web_view_count", poolWebViewCount);
                    attach.put("attached_web_view_count", attachedWebViewCount);
                    attach.put("available_memory", formatBytes(MonitorUtil.getAvailableMemory()));
                    attach.put("total_memory", formatBytes(MonitorUtil.getTotalMemory()));
                    attach.put("device_api_level", Build.VERSION.SDK_INT);
                    attach.put("device_brand", Build.BRAND);
                    attach.put("is_in_sub_process", !AppUtil.isInMainProcess());
                    WebServiceManager.get(WebMonitorService.class)
                            .performance(null, "low_memory", attach);

                    // clearPreparedWebView returns early if the SDK is not inited, and otherwise
                    // posts the clearing to the UI thread.
                    clearPreparedWebView();
                }
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {

        }
    };

    /**
     * SDK初始化
     *
     * @param context 上下文（必须是Application）
     */
    public static void init(Context context) {
        // Uses InitParams built with all builder defaults.
        init(context, new InitParams.Builder().build());
    }

    /**
     * SDK初始化
     *
     * @param context     上下文（必须是Application）
     * @param initParams 初始化信息
     */
    public static void init(Context context, InitParams initParams) {
        // The start log has its own try/catch, so a failure while turning the startup params into
        // JSON is only logged and never stops initialization.
        try {
            if (initParams.isDebuggable()) {
                Log.i(TAG, "init start" + " params=" + StartupParamDocUtil.startupParamsToJSONArray(initParams.getStartupParamsInfo())
                        + " mIsInited=" + mIsInited.get()
                        + " mIsInitialing=" + mIsInitialing.get()
                        + " mIsUnInited=" + mIsUnInited.get()
                        + " mIsUnInitialing=" + mIsUnInitialing.get());
            }
        } catch (Throwable e) {
            if (initParams.isDebuggable()) {
                Log.e(TAG, "init failed", e);
            }
        }
        // The real work is wrapped in a runnable so it can either be posted to the UI thread now
        // or parked until a running release finishes.
        Runnable currentRunnable = () -> {
            // If another init runnable is already running, this one does nothing at all; its
            // finally block is skipped too.
            if (mIsInitialing.compareAndSet(false, true)) {
                try {
                    if (initParams.isDebuggable()) {
                        Log.i(TAG, "SDK开始初始化, 当前进程：" + AppUtil.getProcessName(context));
                    }

                    // Already initialized: it returns, but the finally block still runs and clears
                    // the release flags and mIsInitialing.
                    if (mIsInited.get()) {
                        if (initParams.isDebuggable()) {
                            Log.i(TAG, "跳过初始化，mIsInited=" + mIsInited.get());
                        }
                        return;
                    }

                    // An Activity context is rejected. The exception is caught below, so the
                    // caller sees only a log line and mIsInited stays false.
                    if (context instanceof Activity) {
                        throw new IllegalArgumentException("context must be Application");
                    }
                    // The global context must be set before doInit, because initPerformanceHook
                    // and tryLockOrRecreateFile read it back and skip their work when it is null.
                    UIUtil.setGlobalContext(context);
                    doInit(initParams);

                    mIsInited.set(true);
                } catch (Throwable e) {
                    // Any failure in doInit leaves the SDK uninitialized, so the public operations
                    // keep returning early; because the flags are reset below, a later init call
                    // can try again.
                    mIsInited.set(false);
                    if (initParams.isDebuggable()) {
                        Log.e(TAG, "初始化失败, 当前进程：" + AppUtil.getProcessName(), e);
                    }
                } finally {
                    // Reset whatever the outcome; clearing mIsUnInited lets a later release run
                    // again after a re-init.
                    mIsUnInited.set(false);
                    mIsUnInitialing.set(false);
                    mIsInitialing.set(false);
                }
            }
        };
        // While a release is running, the task is parked and that release runs it after the
        // teardown, so the new init does not overlap the teardown.
        if(mIsUnInitialing.get()) {
            if (initParams.isDebuggable()) {
                Log.i(TAG, "is uninitialing add initial task to queue");
            }
            mInitRunnable = currentRunnable;
        } else {
            // No release is running, so any previously parked task is dropped in favour of this
            // newer call.
            mInitRunnable = null;
            UIUtil.runOnUiThread(currentRunnable);
        }
    }

    /**
     * SDK反初始化
     */
    public static void release() {
        // The whole teardown runs on the UI thread, the same thread init posts its runnable to.
        UIUtil.runOnUiThread(() -> {
            if(mIsUnInitialing.compareAndSet(false, true)) {
                try {
                    // isDebug comes from WebConfigService, so this lookup must happen before
                    // WebServiceManager.clear() below.
                    boolean isDebug = WebServiceManager.get(WebConfigService.class).isDebug();
                    // Skips when already released, when an init is in flight, or when init never
                    // succeeded; the finally block still clears mIsUnInitialing.
                    if(mIsUnInited.get() || mIsInitialing.get() || !mIsInited.get()) {
                        if(isDebug) {
                            Log.i(TAG, "跳过反初始化"
                                    + "，mIsUnInited=" + mIsUnInited.get()
                                    + " mIsInitialing=" + mIsInitialing.get()
                                    + " mIsInited=" + mIsInited.get());
                        }
                        return;
                    }

                    if (isDebug) {
                        Log.i(TAG, "SDK开始反初始化");
                    }

                    WebLog.i(TAG, "SDK开始反初始化");

                    // Called while mIsInited is still true, because clearPreparedWebView returns
                    // early once it is false. The action service is released before the service,
                    // event and interceptor registries are emptied.
                    clearPreparedWebView();
                    WebServiceManager.get(WebActionService.class).release();
                    WebServiceManager.clear();
                    WebEventManager.clear();
                    WebInterceptorManager.clear();
                    WebLog.reset();

                    // Unregisters from the same context that initPerformanceHook registered on,
                    // before that context is cleared.
                    Context globalContext = UIUtil.getGlobalContext();
                    if (globalContext != null) {
                        globalContext.unregisterComponentCallbacks(mMemoryHookObserver);
                    }
                    UIUtil.setGlobalContext(null);
                    // Setting mIsUnInited makes a second release a no-op until an init clears it.
                    mIsInited.set(false);
                    mIsUnInited.set(true);
                    if (isDebug) {
                        Log.i(TAG, "SDK已释放");
                    }

                    // 执行释放期间排队的初始化任务
                    if(mInitRunnable != null) {
                        if(isDebug) {
                            Log.i(TAG, "重新初始化");
                        }
                        // Copied and cleared first so the parked task runs once. It runs inline on
                        // this thread, before the finally block below resets the flags.
                        Runnable initRunnable = mInitRunnable;
                        mInitRunnable = null;
                        initRunnable.run();
                    }
                } catch (Throwable e) {
                    // On failure the parked init is discarded, so the caller has to call init
                    // again.
                    Log.e(TAG, "release failed", e);
                    mInitRunnable = null;
                } finally {
                    // Also clears mIsInitialing, which the inline init runnable may already have
                    // reset.
                    mIsUnInitialing.set(false);
                    mIsInitialing.set(false);
                }
            }
        });
    }

    public static String getSDKVersion() {
        return "2.0.2025082196";
    }

    /************************************** initialize **************************************/
    public static void doInit(InitParams initParams) {
        // Runs on whichever thread calls it; init calls it from its UI-thread runnable after
        // setting the global context. The order matters: multi-process data directories first,
        // then service registration, then the services that rely on it.
        if (initParams.isDebuggable()) {
            Log.i(TAG, "开始执行初始化逻辑");
        }
        // Must happen before any WebView is created in this process, since Android accepts a data
        // directory suffix only before the first WebView instance.
        if (initParams.isUseMultiProcess()) {
            setupMultiProcess(initParams.isUseX5());
        }

        // With no IWebInitializer found, only a debuggable build fails here; otherwise init
        // continues with nothing registered.
        if (!parseInitializers() && initParams.isDebuggable()) {
            Log.e(TAG, "服务注入失败");
            throw new IllegalStateException("服务注入失败");
        }
        WebLog.init();
        if (initParams.isDebuggable()) {
            Log.i(TAG, "服务初始化完成");
        }
        // These lookups rely on parseInitializers having registered WebActionService and
        // WebConfigService.
        WebServiceManager.get(WebActionService.class).init(initParams);
        WebServiceManager.get(WebConfigService.class).init(initParams);
        if (initParams.isDebuggable()) {
            WebLog.i(TAG, "配置初始化完成");
        }
        // Cache cleanup runs off the calling thread so it does not delay init.
        UIUtil.runOnAsyncThread(FileUtil::cleanCache);
        initWebView(initParams);
        initPerformanceHook();
        // doInit sets the flags itself, so a direct caller also leaves the SDK marked as inited;
        // init's runnable sets them again afterwards.
        mIsInited.set(true);
        mIsUnInited.set(false);
        mIsUnInitialing.set(false);
        mIsInitialing.set(false);
        WebLog.i(TAG, "init complete"
                + " params=" + StartupParamDocUtil.startupParamsToJSONArray(initParams.getStartupParamsInfo())
                + " mIsInited=" + mIsInited.get()
                + " mIsInitialing=" + mIsInitialing.get()
                + " mIsUnInited=" + mIsUnInited.get()
                + " mIsUnInitialing=" + mIsUnInitialing.get());
    }

    private static void initPerformanceHook() {
        // Without a global context the observer is not registered and no trim callbacks arrive.
        Context context = UIUtil.getGlobalContext();
        if (context != null) {
            context.registerComponentCallbacks(mMemoryHookObserver);
        }
    }

    private static void initWebView(InitParams initParams) {
        // Prewarming is optional and is posted to the UI thread with the pool size and link from
        // InitParams.
        if (initParams.isPrepareWebView()) {
            UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class)
                    .prepareWebView(initParams.getPrepareWebViewSize(), initParams.getPrepareWebViewLoadLink()));
        }
    }

    private static void setupMultiProcess(boolean useX5) {
        // Any failure here is only logged, so init still continues.
        try {
            // Applies only on API 28 or later in a process other than the main one. That process
            // gets its own WebView data directory suffix, its process name, for either the X5 or
            // the system WebView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !AppUtil.isInMainProcess()) {
                if (useX5) {
                    WebView.setDataDirectorySuffix(AppUtil.getProcessName());
                } else {
                    android.webkit.WebView.setDataDirectorySuffix(AppUtil.getProcessName());
                }
                // Uses the same process name as the suffix, so it checks the lock file in that
                // process's own directory.
                tryLockOrRecreateFile(AppUtil.getProcessName());
                Log.d(TAG, "多进程设置完成");
            }
        } catch (Throwable e) {
            Log.e(TAG, "init multi process data director failed" + e);
        }
    }

    private static void createFile(File lockFile, boolean isFileDeleted) {
        try {
            // Creates the file only when the caller's delete succeeded; a false flag means the old
            // file is still there or never existed, and nothing is done.
            if (isFileDeleted) {
                if (!lockFile.exists()) {
                    lockFile.createNewFile();
                }
            }
        } catch (Exception e) {
            WebLog.e(TAG, "createFile failed, e=" + e, e);
        }
    }

    /**
     * The lock file sits in "<dataDir>/app_webview_<processName>/webview_data.lock", the same
     * directory suffix passed to setDataDirectorySuffix(). Nothing happens if the file does not
     * exist.
     */
    private static void tryLockOrRecreateFile(String processName) {
        // Without a global context there is no data directory to build the path from, so nothing
        // happens.
        Context globalContext = UIUtil.getGlobalContext();
        if (globalContext == null) {
            return;
        }

        // getDataDir needs API 24, and this is reached only from setupMultiProcess's API 28
        // branch. For process "demo:web" the path ends in app_webview_demo:web/webview_data.lock.
        String lockFilePath = globalContext.getDataDir().getAbsolutePath() + "/app_webview_" + processName + "/webview_data.lock";
        File lockFile = new File(lockFilePath);
        if (lockFile.exists()) {
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw")) {
                FileChannel channel = randomAccessFile.getChannel();
                // tryLock returns null when another process holds the lock. If it succeeds here
                // the lock is released at once, so this only probes whether the file is held.
                FileLock lock = channel.tryLock();
                if (lock != null) {
                    lock.close();
                } else {
                    // Held elsewhere: the file is deleted and, if that worked, recreated empty.
                    createFile(lockFile, lockFile.delete());
                }
            } catch (Exception e) {
                WebLog.e(TAG, "tryLockOrRecreateFile failed, e=" + e, e);
                // If the probe throws, the same delete-and-recreate path runs, with no delete when
                // the file is already gone.
                createFile(lockFile, lockFile.exists() ? lockFile.delete() : false);
            }
        }
    }

    private static boolean parseInitializers() {
        List<IWebInitializer> webInitializers = new ArrayList<>();
        // Finds implementations registered for IWebInitializer through the SDK's own class loader;
        // each is instantiated as the loop iterates.
        ServiceLoader<IWebInitializer> load = ServiceLoader.load(IWebInitializer.class, WEGWebSDK.class.getClassLoader());
        for (IWebInitializer webInitializer : load) {
            webInitializers.add(webInitializer);
        }
        // Finding no implementation counts as failure; doInit decides whether that is fatal.
        if (webInitializers.isEmpty()) {
            return false;
        }

        // Sorts ascending by priority(): for priorities 10 and 5 the difference 10 - 5 is
        // positive, so the one with 5 runs first. Collections.sort is stable, so equal priorities
        // keep ServiceLoader order.
        Collections.sort(webInitializers, (initializer1, initializer2) -> {
            if (initializer1 == null) {
                return -1;
            }
            if (initializer2 == null) {
                return -1;
            }
            // 按优先级排序
            return Integer.compare(initializer1.priority() - initializer2.priority(), 0);
        });

        // Each initializer registers its services, events, interceptors and bridges, then runs
        // doInit. An initializer's doInit can therefore rely on its own registrations and those of
        // initializers sorted before it, but not on later ones.
        for (IWebInitializer initializer : webInitializers) {
            List<WebServiceManifest> services = initializer.getServicesImpl();
            for (WebServiceManifest service : services) {
                WebServiceManager.registerService(service.getServiceClass(), service.getServiceImplClass());
            }
            List<WebEventManifest> eventsImpl = initializer.getEventsImpl();
            for (WebEventManifest event : eventsImpl) {
                WebEventManager.registerGlobalEvent(event.getEventClass(), event.getEvent());
            }
            List<WebInterceptorManifest> interceptorsImpl = initializer.getInterceptorsImpl();
            for (WebInterceptorManifest interceptor : interceptorsImpl) {
                WebInterceptorManager.addInterceptor(interceptor.getInterceptorClass(), interceptor.getInterceptor());
            }
            List<IWebBridge> bridgesImpl = initializer.getWebBridgesImpl();
            for (IWebBridge bridge : bridgesImpl) {
                WebBridgeManager.registerBridge(bridge);
            }
            initializer.doInit();
        }
        // Always true here, since the empty case returned above.
        return !webInitializers.isEmpty();
    }

    /************************************** 基础功能 **************************************/

    public static void prepareWebView(int maxPoolSize) {
        // Checked here and again in the two-argument overload it calls; the default link is
        // about:blank.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call prepareWebView, count=" + maxPoolSize);
        prepareWebView(maxPoolSize, "about:blank");
    }

    public static void prepareWebView(int maxPoolSize, String loadLink) {
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call prepareWebView, count=" + maxPoolSize + " url=" + loadLink);
        // Pool creation is posted to the UI thread, so the call returns before any WebView exists.
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).prepareWebView(maxPoolSize, loadLink));
    }

    public static int open(Activity activity, AbsStartupParams params) {
        // Returns -1 before init; otherwise it returns the action service's result, computed on
        // the caller's thread rather than posted.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return -1;
        }
        WebLog.i(TAG, "call open, url=" + params.getUrl());
        return WebServiceManager.get(WebActionService.class).open(activity, params);
    }

    /**
     * 创建WebView
     *
     * @param context 上下文
     * @param params  启动参数
     */
    public static IWebView createWebView(Context context, ViewStartupParams params) {
        // Returns null before init; the WebView is created on the calling thread, not posted.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return null;
        }
        WebLog.i(TAG, "call createWebView, url=" + params.getUrl());
        return WebServiceManager.get(WebActionService.class).createWebView(context, params);
    }

    /**
     * 创建WebViewFragment
     *
     * @param params 启动参数
     */
    public static Fragment createWebViewFragment(PageStartupParams params) {
        // Returns null before init; each call passes a fresh empty Bundle to the action service.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return null;
        }
        WebLog.i(TAG, "call createWebViewFragment, url=" + params.getUrl());
        return WebServiceManager.get(WebActionService.class).createFragment(params, new Bundle());
    }

    /**
     * 关闭当前页面
     *
     * @param webId 容器Id
     */
    public static void closePage(int webId) {
        // closePage goes to the action service's closePage, while closeWeb below calls remove;
        // both are posted to the UI thread.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call closePage, pageId=" + webId);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).closePage(webId));
    }

    public static void closeWeb(int webId) {
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call closeWeb, webId=" + webId);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).remove(webId));
    }

    /**
     * showWeb and hideWeb only post the visibility change; the call returns before it takes
     * effect.
     */
    public static void showWeb(int webId) {
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call showWeb, webId=" + webId);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).show(webId));
    }


    public static void hideWeb(int webId) {
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call hideWeb, webId=" + webId);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).hide(webId));
    }

    public static void reloadWeb(int webId) {
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call reloadWeb, webId=" + webId);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).reload(webId));
    }

    /**
     * Width and height are passed through unchecked to the action service on the UI thread.
     */
    public static void resizeWeb(int webId, int width, int height) {
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call resizeWeb, webId=" + webId + " width=" + width + " height=" + height);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).resize(webId, width, height));
    }

    public static void moveWeb(int webId, int dx, int dy) {
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call moveWeb, webId=" + webId + " x=" + dx + " y=" + dy);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).move(webId, dx, dy));
    }


    /**
     * Logs even before init. moveWeb and resizeWeb each run their own check and each post a
     * separate UI task, with the move first.
     */
    public static void setWebPositionAndSize(int webId, int dx, int dy, int width, int height) {
        WebLog.i(TAG, "call setWebPositionAndSize, webId=" + webId + " x=" + dx + " y=" + dy + " width=" + width + " height=" + height);
        moveWeb(webId, dx, dy);
        resizeWeb(webId, width, height);
    }

    /**
     * The argb string is passed through unparsed; its format is up to the action service.
     */
    public static void setWebBackgroundColor(int webId, String argb) {
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call setWebBackgroundColor, webId=" + webId + " color=" + argb);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).setWebBackgroundColor(webId, argb));
    }

    public static void setWebBackgroundAlpha(int webId, float alpha) {
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call loadUrl, webId=" + webId + " alpha=" + alpha);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).setWebBackgroundAlpha(webId, alpha));
    }

    /**
     * 加载URL
     *
     * @param webId    容器Id
     * @param loadLink URL
     */
    public static void loadUrl(int webId, String loadLink) {
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call loadUrl, webId=" + webId + " url=" + loadLink);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).loadUrl(webId, loadLink));
    }

    /**
     * The visibility change is posted to the UI thread, so isDebugEntryVisible called right
     * afterwards may still report the old state.
     */
    public static void toggleDebugEntryVisible(int webId, boolean isVisible) {
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call toggleDebugEntryVisible, webId=" + webId + " visible=" + isVisible);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).toggleDebugEntryVisible(webId, isVisible));
    }

    public static boolean isDebugEntryVisible(int webId) {
        // Runs on the caller's thread and returns false before init, so false does not tell an
        // uninitialized SDK apart from a hidden entry.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return false;
        }
        WebLog.i(TAG, "call isDebugEntryVisible");
        return WebServiceManager.get(WebActionService.class).isDebugEntryVisible(webId);
    }

    /**
     * 切换WebView调试模式
     *
     * @param isDebug 是否开启调试模式
     */
    public static void toggleWebViewBrowserDebug(boolean isDebug) {
        // Forwarded to the action service's setWebContentsDebuggingEnabled on the UI thread.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call toggleWebViewBrowserDebug debuggable=" + isDebug);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).setWebContentsDebuggingEnabled(isDebug));
    }

    /************************************** 通信、管理 **************************************/

    /**
     * 清理预热WebView
     */
    public static void clearPreparedWebView() {
        // Also reached from the memory observer and from release; in each case the clearing is
        // posted to the UI thread.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call clearPreparedWebView");
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).clearPreparedWebView());
    }

    /**
     * 给全部WebView发送事件
     *
     * @param eventName 事件名称
     * @param params    参数
     */
    public static void sendEventToAllWebView(String eventName, String params) {
        // Posted to the UI thread; eventName and params are forwarded unchanged.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call sendEventToAllWebView, eventName=" + eventName + " params=" + params);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).sendEventToAllWebView(eventName, params));
    }

    /**
     * 给目标WebView发送事件，所有WebView生效需要调用接口{@link #sendEventToAllWebView(String, String)}
     *
     * @param webId     容器Id
     * @param eventName 事件名称
     * @param params    参数
     */
    public static void sendEventToTargetWebView(int webId, String eventName, String params) {
        // Like sendEventToAllWebView, but the action service is given the webId of a single
        // container.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call sendEventToAllWebView, webId=" + webId + " eventName=" + eventName + " params=" + params);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).sendEventToTargetWebView(webId, eventName, params));
    }

    /**
     * 执行JavaScript
     *
     * @param webId    容器Id
     * @param js       JS脚本
     * @param callback 回调
     */
    public static void executeJavaScript(int webId, String js, IJSCallback callback) {
        // callback is invoked without a null check when the result arrives, so it must be
        // non-null.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call executeJavaScript, webId=" + webId + " script=" + js);
        // The SDK-internal callback type is adapted to the public one, which also receives the
        // webId; asBinder returns null.
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).executeJavaScript(webId, js, new com.tencent.weg.web.api.IJSCallback() {
            @Override
            public void onCallback(String resultJson) {
                WebLog.i(TAG, "call executeJavaScript success, webId=" + webId + " result=" + resultJson);
                callback.onCallback(webId, resultJson);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        }));
    }

    public static Bitmap getScreenshot(int webId){
        // Runs on the caller's thread and returns null before init.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return null;
        }
        WebLog.i(TAG, "call getScreenshot webId=" + webId);
        return WebServiceManager.get(WebActionService.class).getScreenshot(webId);
    }

    public static int[] getWebPositionAndSize(int webId) {
        // Returns null before init; the array layout comes from the action service.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return null;
        }
        WebLog.i(TAG, "call getScreenshot webId=" + webId);
        return WebServiceManager.get(WebActionService.class).getWebPositionAndSize(webId);
    }

    /**
     * 输出内部日志
     *
     * @param print 是否打印
     */
    public static void enableInnerLog(boolean print) {
        // Only toggles inner logging through the action service on the UI thread; before init the
        // request is dropped.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call enableInnerLog enable=" + print);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).enableInnerLog(print));
    }

    /**
     * 多语言配置
     *
     * @param multiLanguageConfig 参数
     */
    public static void setMultiLanguageConfig(HashMap<String, String> multiLanguageConfig) {
        // The lambda captures the map reference, so changes made to it before the UI task runs are
        // seen by the action service.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call setMultiLanguageConfig multiLanguageConfig=" + multiLanguageConfig);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).setMultiLanguageConfig(multiLanguageConfig));
    }

    public static void injectData(String data) {
        // data is logged in full and forwarded as is on the UI thread.
        if (!mIsInited.get()) {
            Log.e(TAG, "SDK未完成初始化");
            return;
        }
        WebLog.i(TAG, "call injectData data=" + data);
        UIUtil.runOnUiThread(() -> WebServiceManager.get(WebActionService.class).injectData(data));
    }
}
