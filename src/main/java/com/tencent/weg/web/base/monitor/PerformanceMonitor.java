/*
 * Stores timing and memory marks per web view and reads system-wide memory use. Each record call
 * reads a flag-to-value map from the view's value store, creates it when absent, sets the flag and
 * writes the map back, so repeated flags overwrite. Timings and memory use separate keys.
 */
package com.tencent.weg.web.base.monitor;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.weg.web.api.util.UIUtil;
import com.tencent.weg.web.api.webview.IWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 性能监控（内存、页面加载耗时等）
 */
public class PerformanceMonitor {

    private static final String TAG = "WebMonitor";

    /**
     * Stamps the flag with the current wall-clock time in milliseconds.
     */
    public static void recordTime(IWebView webView, String flag) {
        recordTime(webView, flag, System.currentTimeMillis());
    }

    public static void recordTime(IWebView webView, String flag, long time) {
        // Example: recording "start" twice keeps only the second time, since the map is keyed by
        // flag.
        Map<String, Long> data = webView.getValueStore().get("native_performance_data", HashMap.class);
        if (data == null) {
            data = new HashMap<>();
        }
        data.put(flag, time);
        webView.getValueStore().put("native_performance_data", data);
    }

    public static void recordMemory(IWebView webView, String flag, long time) {
        Map<String, Long> data = webView.getValueStore().get("memory_performance_data", HashMap.class);
        if (data == null) {
            data = new HashMap<>();
        }
        data.put(flag, time);
        webView.getValueStore().put("memory_performance_data", data);
    }

    /**
     * Returns bytes in use on the whole device, totalMem minus availMem, and returns 0 when no
     * global context or ActivityManager is available.
     */
    public static long getUsedMemory() {
        Context context = UIUtil.getGlobalContext();
        if (context == null) {
            return 0;
        }
        ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem - memoryInfo.availMem;
        }
        return 0;
    }
}
