/*
 * Builds a debug panel for one inspected web page: a column of menu buttons switches a single
 * detail area between pages for container and page info, load timings, toggles, console output and
 * bridge API docs. Each switch clears the detail area and adds a fresh view, so no page survives a
 * menu change. The info, timing and API pages are pooled web views that load a bundled or remote
 * HTML file. Their data is injected when an event from the web layer arrives, and that listener
 * then removes itself. The close button finishes the hosting activity.
 */
package com.tencent.weg.web.debug.panel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.weg.web.api.component.bridge.WebBridgeManager;
import com.tencent.weg.web.api.component.event.WebEventManager;
import com.tencent.weg.web.api.component.service.WebServiceManager;
import com.tencent.weg.web.api.event.WebPerformanceDataReadyEvent;
import com.tencent.weg.web.api.event.WebViewEvent;
import com.tencent.weg.web.api.event.impl.DefaultWebViewEvent;
import com.tencent.weg.web.api.service.WebConfigService;
import com.tencent.weg.web.api.service.WebViewPoolService;
import com.tencent.weg.web.api.startup.StartupParamDocUtil;
import com.tencent.weg.web.api.startup.ViewStartupParams;
import com.tencent.weg.web.api.util.AppUtil;
import com.tencent.weg.web.api.util.InnerLog;
import com.tencent.weg.web.api.util.MonitorUtil;
import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.webview.BaseWEGWebView;
import com.tencent.weg.web.api.webview.IWebView;
import com.tencent.weg.web.debug.BuildConfig;
import com.tencent.weg.web.debug.console.WebConsoleLogPage;
import com.tencent.weg.web.debug.toggle.WebTogglePage;
import com.tencent.weg.web.game.bridge.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试面板
 */
public class DebugPanel extends FrameLayout {

    private static final String TAG = "DebugFloatPanel";
    private static final long ANIM_DURATION = 200L;
    private final View root;
    /**
     * The inspected page. The info, timing, toggle and console pages all read from it, while the
     * pages shown inside the panel are separate pooled views.
     */
    private BaseWEGWebView mWebView;
    /**
     * Ids of the menu buttons that take part in selection, filled once in initMenu. The export-log
     * button joins only when inner logging is enabled.
     */
    private final List<Integer> mMenuList = new ArrayList<>();
    /**
     * Id of the page now shown. It starts at -1 so the initial request for the basic info page is
     * not skipped as a repeat click.
     */
    private int mCurrentMenuId = -1;

    private DebugPanel(Context context) {
        super(context);
        root = LayoutInflater.from(getContext()).inflate(R.layout.weg_web_layout_debug_panel, this);
    }

    /**
     * mWebView is assigned before initMenu runs, because initMenu opens the basic info page, whose
     * injected data is later read from mWebView.
     */
    public DebugPanel(Context context, BaseWEGWebView webView) {
        super(context);
        root = LayoutInflater.from(getContext()).inflate(R.layout.weg_web_layout_debug_panel, this);
        mWebView = webView;
        findViewById(R.id.btn_close).setOnClickListener((view) -> close());
        initMenu();
    }

    private void initMenu() {
        mMenuList.add(R.id.btn_base_info);
        mMenuList.add(R.id.btn_performance);
        mMenuList.add(R.id.btn_network_capture);
        mMenuList.add(R.id.btn_toggle);
        mMenuList.add(R.id.btn_web_console_log);
        mMenuList.add(R.id.btn_jsapi);

        // With inner logging off, the export button is hidden and kept out of mMenuList, so it
        // gets no click listener and selectMenu never touches it.
        if (!WebServiceManager.get(WebConfigService.class).isEnableInnerLog()) {
            findViewById(R.id.btn_export_log).setVisibility(View.GONE);
        } else {
            mMenuList.add(R.id.btn_export_log);
        }

        // Each listener captures its own id. An id that findViewById cannot resolve gets no
        // listener.
        for (int menuId : mMenuList) {
            View v = findViewById(menuId);
            if (v != null) {
                v.setOnClickListener((view) -> {
                    onMenuClick(menuId);
                });
            }
        }
        // Opens the basic info page as the default. It goes through the same path as a click,
        // after every listener is set.
        onMenuClick(R.id.btn_base_info);
    }

    /**
     * Marks only the button whose id equals menuId as selected and clears the rest. An id not in
     * mMenuList leaves every button unselected.
     */
    private void selectMenu(int menuId) {
        for (int id : mMenuList) {
            View v = findViewById(id);
            if (v != null) {
                v.setSelected(id == menuId);
            }
        }
    }

    private void onMenuClick(int menuId) {
        // A click on the page already shown does nothing.
        if (menuId == mCurrentMenuId)
            return;

        // Export is an action, not a page. It returns before the selection, the detail area and
        // mCurrentMenuId change, so the current page stays and each click exports again.
        if (menuId == R.id.btn_export_log) {
            Activity activity = UIUtil.getActivityFromView(this);
            if (activity != null) {
                InnerLog.exportLog(activity);
            }
            return;
        }

        selectMenu(menuId);
        ViewGroup pageDetail = findViewById(R.id.page_detail);
        // Old page views are removed before the new one is added, so page_detail holds one page at
        // a time.
        pageDetail.removeAllViews();

        mCurrentMenuId = menuId;

        // The id checks below are independent ifs, but a given id matches at most one of them.
        if (menuId == R.id.btn_base_info) {
            onBaseInfoClick();
        }
        if (menuId == R.id.btn_performance) {
            onPerformanceClick();
        }
        if (menuId == R.id.btn_network_capture) {
            onNetCaptureClick();
        }
        if (menuId == R.id.btn_toggle) {
            onToggleClick();
        }
        if (menuId == R.id.btn_jsapi) {
            onJSAPIClick();
        }
        if (menuId == R.id.btn_web_console_log) {
            onWebConsoleLogClick();
        }
    }

    private void close() {
        // The activity is looked up from the context; if none is found, the click does nothing.
        Activity activity = UIUtil.getActivityFromContext(getContext());
        if (activity != null) {
            activity.finish();
        }
    }

    private void onBaseInfoClick() {
        // The debug HTML comes from app assets when the build flag is set, and from the remote
        // debug page otherwise.
        ViewStartupParams startParams = (ViewStartupParams) new ViewStartupParams.Builder().setUrl(BuildConfig.useLocalDebugHtml ? "file:///android_asset/debug_info.html" : "https://web-debug.example/test/weg-debug/assets/debug_info.html").build();

        // This view comes from the pool service and is distinct from the inspected mWebView.
        // toggleDebugEntryVisible(false) turns off its own debug entry.
        BaseWEGWebView baseWEGWebView = WebServiceManager.get(WebViewPoolService.class).offerWebView(getContext(), startParams);
        baseWEGWebView.toggleDebugEntryVisible(false);

        ViewGroup pageDetail = findViewById(R.id.page_detail);
        pageDetail.addView(baseWEGWebView);

        baseWEGWebView.loadUrl(startParams.getUrl());

        // Table data is injected once the JS bridge of the panel page is ready, since
        // generateTables lives in that page. The listener unregisters after its first call, so the
        // injection happens once.
        WebEventManager.registerEvent(baseWEGWebView, WebViewEvent.class, new DefaultWebViewEvent() {
            @Override
            public void onBridgeReady(IWebView webView) {
                // pass the data as a properly escaped JS string literal
                webView.evaluateJavascript("generateTables(" + JSONObject.quote(String.valueOf(getInfo())) + ")", null);
                WebEventManager.unregisterEvent(WebViewEvent.class, this);
            }
        });


    }

    private void onPerformanceClick() {
        ViewStartupParams startParams = (ViewStartupParams) new ViewStartupParams.Builder().setUrl(BuildConfig.useLocalDebugHtml ? "file:///android_asset/debug_performance.html" : "https://web-debug.example/test/weg-debug/assets/debug_performance.html").build();

        BaseWEGWebView baseWEGWebView = WebServiceManager.get(WebViewPoolService.class).offerWebView(getContext(), startParams);
        baseWEGWebView.toggleDebugEntryVisible(false);

        ViewGroup pageDetail = findViewById(R.id.page_detail);
        pageDetail.addView(baseWEGWebView);

        baseWEGWebView.loadUrl(startParams.getUrl());

        // Timing data is calculated when the block runs, not when it is built, so it reflects the
        // inspected page at that moment. The event's own data map is not passed on.
        Runnable block = () -> setPerformanceData(baseWEGWebView,
                MonitorUtil.calculatePerformance(mWebView));
        // If the inspected page has already stored the performance_ready flag, data is pushed at
        // once. Otherwise a one-shot listener on mWebView waits for the ready event. A missing
        // flag counts as not ready.
        if (Boolean.TRUE.equals(mWebView.getValueStore().get("performance_ready", Boolean.class))) {
            block.run();
        } else {
            WebEventManager.registerEvent(mWebView, WebPerformanceDataReadyEvent.class, new WebPerformanceDataReadyEvent() {
                @Override
                public void onPerformanceReady(IWebView webView, HashMap<String, Object> data) {
                    block.run();
                    WebEventManager.unregisterEvent(WebPerformanceDataReadyEvent.class, this);
                }
            });
        }

    }

    private void onToggleClick() {
        // The toggle page works on the inner web view of the inspected page, not on a pooled panel
        // view.
        WebTogglePage togglePage = new WebTogglePage(getContext(), mWebView.getWebView());

        ViewGroup pageDetail = findViewById(R.id.page_detail);
        pageDetail.addView(togglePage);
    }

    private void onNetCaptureClick() {
    }

    private void onJSAPIClick() {
        ViewStartupParams startParams = (ViewStartupParams) new ViewStartupParams.Builder().setUrl(BuildConfig.useLocalDebugHtml ? "file:///android_asset/debug_api_doc.html" : "https://web-debug.example/test/weg-debug/assets/debug_api_doc.html").build();

        BaseWEGWebView baseWEGWebView = WebServiceManager.get(WebViewPoolService.class).offerWebView(getContext(), startParams);
        baseWEGWebView.toggleDebugEntryVisible(false);

        ViewGroup pageDetail = findViewById(R.id.page_detail);
        pageDetail.addView(baseWEGWebView);

        // The listener is registered before loadUrl, so progress events from this load reach it.
        // Once progress reaches 80 or more, the bridge list and startup parameter docs are sent
        // once through setData. They go as a raw JSON object literal, not a quoted string.
        WebEventManager.registerEvent(baseWEGWebView, WebViewEvent.class, new DefaultWebViewEvent() {
            @Override
            public void onProgressChanged(IWebView webView, int progress) {
                if (progress >= 80) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("apiData", WebBridgeManager.getAllBridge());
                        data.put("startupParamData", StartupParamDocUtil.getStartupParamsDoc());

                    } catch (JSONException ignored) {
                    }
                    // If a put threw, setData still runs with whatever keys were added before the
                    // exception.
                    webView.evaluateJavascript("setData(" + data + ")", null);
                    WebEventManager.unregisterEvent(WebViewEvent.class, this);
                }
            }
        });

        baseWEGWebView.loadUrl(startParams.getUrl());
    }

    private void onWebConsoleLogClick() {
        WebConsoleLogPage logPage = new WebConsoleLogPage(getContext(), mWebView.getWebView());

        ViewGroup pageDetail = findViewById(R.id.page_detail);
        pageDetail.addView(logPage);
    }

    /**
     * Assembles {"tables": [...]} for generateTables in a fixed order: basic info, container
     * startup, page startup, page info. Each section builder returns null on any failure and is
     * then left out, so one failing section does not hide the others.
     */
    private JSONObject getInfo() {
        JSONObject result = new JSONObject();
        JSONArray tables = new JSONArray();
        try {
            JSONObject baseInfo = getBaseInfo();
            if (baseInfo != null) {
                tables.put(baseInfo);
            }
            JSONObject initInfo = getInitInfo();
            if (initInfo != null) {
                tables.put(initInfo);
            }
            JSONObject startupInfo = getPageStartupInfo();
            if (startupInfo != null) {
                tables.put(startupInfo);
            }

            JSONObject pageInfo = getPageInfo();
            if (pageInfo != null) {
                tables.put(pageInfo);
            }

            result.put("tables", tables);
        } catch (JSONException e) {
        }
        return result;
    }


    private JSONObject getInitInfo() {
        try {
            JSONObject initInfo = new JSONObject();
            initInfo.put("title", "容器启动参数");

            // org.json accepts this single-quoted literal. The three columns are parameter name,
            // description and value.
            JSONArray header = new JSONArray("['参数名','描述','参数值']");
            initInfo.put("header", header);

            // Reads parameters from the container-wide init config, whereas getPageStartupInfo
            // reads the inspected page's own start params.
            JSONArray data = StartupParamDocUtil.startupParamsToJSONArray(WebServiceManager.get(WebConfigService.class).getInitParams()
                    .getStartupParamsInfo());
            initInfo.put("data", data);

            return initInfo;
        } catch (Throwable e) {
            return null;
        }
    }

    private JSONObject getPageStartupInfo() {
        try {
            JSONObject startupInfo = new JSONObject();
            startupInfo.put("title", "页面启动参数");

            JSONArray header = new JSONArray("['参数名','描述','参数值']");
            startupInfo.put("header", header);

            JSONArray data = StartupParamDocUtil.startupParamsToJSONArray(mWebView.getStartParams().getStartupParamsInfo());
            startupInfo.put("data", data);

            return startupInfo;
        } catch (Throwable e) {
            return null;
        }
    }

    private JSONObject getPageInfo() {
        try {
            JSONObject pageInfo = new JSONObject();
            pageInfo.put("title", "页面信息");

            // Two-column label and value rows for the inspected page: title, URL, offline package
            // use and user agent.
            JSONArray header = new JSONArray("['key','value']");
            pageInfo.put("header", header);

            JSONArray data = new JSONArray();
            JSONArray row = new JSONArray();
            row.put("当前页面标题");
            row.put(mWebView.getTitle());
            data.put(row);

            row = new JSONArray();
            row.put("当前页面Url");
            row.put(mWebView.getUrl());
            data.put(row);

            row = new JSONArray();
            // The flag defaults to false when the page never stored it.
            boolean isUseOfflineRes = mWebView.getValueStore().get("is_use_offline_res", Boolean.class, false);
            row.put("当前页面是否使用离线包");
            row.put(Boolean.toString(isUseOfflineRes));
            data.put(row);

            row = new JSONArray();
            row.put("当前页面User-Agent");
            row.put(mWebView.getUserAgent());
            data.put(row);

            pageInfo.put("data", data);

            return pageInfo;
        } catch (Throwable e) {
            return null;
        }
    }

    private JSONObject getBaseInfo() {
        try {
            JSONObject base = new JSONObject();
            base.put("title", "容器基础信息");

            JSONArray header = new JSONArray("['key','value']");
            base.put("header", header);

            JSONArray data = new JSONArray();
            JSONArray row = new JSONArray();
            row.put("当前所在进程");
            // Compares the current process name with the package name. A match is reported as the
            // main process, and anything else as the web process.
            row.put(AppUtil.getProcessName().equals(getContext().getPackageName()) ? "主进程" : "Web进程");
            data.put(row);

            row = new JSONArray();
            row.put("当前App版本");
            row.put(AppUtil.getAppVersion());
            data.put(row);

            row = new JSONArray();
            row.put("SDK版本");
            // Formatted as versionName(versionCode).
            row.put(WebServiceManager.get(WebConfigService.class).getSdkVersionName() + "(" + WebServiceManager.get(WebConfigService.class).getSdkVersionCode() + ")");
            data.put(row);

            row = new JSONArray();
            // Both the preload flag and the pre-create flag default to false when absent from the
            // value store.
            boolean isPreload = mWebView.getValueStore().get("is_preload_web_view", Boolean.class, false);
            row.put("是否是预热容器");
            row.put(Boolean.toString(isPreload));
            data.put(row);

            row = new JSONArray();
            boolean isPreCreate = mWebView.getValueStore().get("is_pre_create_web_view", Boolean.class, false);
            row.put("是否是预创建的WebView");
            row.put(Boolean.toString(isPreCreate));
            data.put(row);

            row = new JSONArray();
            row.put("当前使用WebView类型");
            row.put(mWebView.getType().name());
            data.put(row);

            row = new JSONArray();
            row.put("是否开启了硬件加速");
            row.put(Boolean.toString(mWebView.isHardwareAccelerated()));
            data.put(row);

            base.put("data", data);
            return base;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Builds one {title, value} row per timing key, in the fixed display order below, skipping
     * keys absent from data. The rows are sent to the panel page as the onPerformanceDataReady
     * event with the payload {"data": [...]}.
     */
    private void setPerformanceData(IWebView webView, HashMap<String, Object> data) {
        JSONArray result = new JSONArray();
        try {
            readPerformanceData(result, data, "memory_cost", "内存增量");
            readPerformanceData(result, data, "full_load_cost", "页面加载耗时");
            readPerformanceData(result, data, "native_load_cost", "原生加载耗时");
            readPerformanceData(result, data, "h5_load_cost", "H5加载耗时");
            readPerformanceData(result, data, "open_page_cost", "原生打开页面耗时");
            readPerformanceData(result, data, "init_page_cost", "原生页面初始化耗时");
            readPerformanceData(result, data, "web_view_create_load_cost", "原生创建WebView耗时");
            readPerformanceData(result, data, "h5_page_render_cost", "H5DOM处理耗时");
            readPerformanceData(result, data, "h5_resource_load_cost", "H5资源加载耗时");
            readPerformanceData(result, data, "h5_dns_cost", "H5 DNS查询的耗时");
            readPerformanceData(result, data, "h5_tcp_cost", "H5 TCP连接的耗时");
            readPerformanceData(result, data, "h5_ssl_cost", "H5 SSL握手的耗时");
            readPerformanceData(result, data, "h5_request_cost", "H5请求响应耗时");
            readPerformanceData(result, data, "h5_receive_cost", "H5内容加载耗时");
            readPerformanceData(result, data, "h5_dom_parse_cost", "H5 DOM解析耗时");
            readPerformanceData(result, data, "h5_dom_load_cost", "H5 DOMContentLoaded耗时");
            // The payload is built by string concatenation and parsed back. A parse failure drops
            // the event without any message.
            webView.sendEventToH5("onPerformanceDataReady", new JSONObject("{'data':" + result + "}"));
        } catch (JSONException e) {
        }
    }

    /**
     * Adds a row only for a key present in data. A Long of -1 or less is left out; any other Long
     * gets an ms suffix, so 350 becomes "350ms".
     */
    private void readPerformanceData(JSONArray result, HashMap<String, Object> data, String key, String title) {
        try {
            if (data.containsKey(key)) {
                JSONObject line = new JSONObject();
                Object value = data.get(key);
                // A String is added as is. The long cast below then throws ClassCastException,
                // which the catch swallows, so only Long values reach the numeric branch; an
                // Integer also ends there.
                if (value instanceof String) {
                    line.put("title", title);
                    line.put("value", value);
                    result.put(line);
                }
                long valueNumber = (long) value;
                if (valueNumber > -1) {
                    line.put("title", title);
                    line.put("value", valueNumber + "ms");
                    result.put(line);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Divides the value by 1024 twice and prints two decimals in the default locale, so 3145728
     * gives "3.00MB". Only JSONException is caught here, so the ClassCastException from a non-Long
     * value reaches the caller.
     */
    private void readPerformanceMemoryData(JSONArray result, HashMap<String, Object> data, String key, String title) {
        try {
            if (data.containsKey(key)) {
                JSONObject line = new JSONObject();
                Object memoryValue = data.get(key);
                long value = (long) memoryValue;
                line.put("title", title);
                line.put("value", String.format(Locale.getDefault(), "%.2fMB", (float) value / 1024f / 1024f));

                result.put(line);
            }
        } catch (JSONException ignored) {
        }
    }
}
