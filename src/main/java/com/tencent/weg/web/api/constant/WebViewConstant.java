/*
 * Keeps shared constants for the web view layer: special URLs, a view tag, value-store key names
 * and a view ID.
 */
package com.tencent.weg.web.api.constant;

import android.view.View;

public class WebViewConstant {
    public static final String BLANK = "about:blank";
    public static final String DEBUG_URL = "wegdebug://index.html";
    public static final String TAG_FLOAT_BACK_BUTTON = "float_back_button";

    /**
     * Value-store key of the URL first requested; MonitorUtil reads it as a String, defaulting to
     * empty.
     */
    public static final String KEY_ORIGINAL_URL = "original_url";

    public static final String KEY_OFFLINE_USE_COUNT = "offline_use_count";
    public static final String KEY_RESOURCE_COUNT = "resource_count";

    public static final String KEY_IS_FIRST_PAGE = "is_first_page";
    /**
     * MonitorUtil reads these flags from the value store as Boolean, using false when they are
     * absent.
     */
    public static final String KEY_IS_PRE_CREATE_WEB_VIEW = "is_pre_create_web_view";
    public static final String KEY_IS_PRELOAD_WEB_VIEW = "is_preload_web_view";
    public static final String KEY_IS_LOADING = "is_loading";
    public static final String KEY_IS_USE_OFFLINE_RES = "is_use_offline_res";
    public static final String KEY_BRIDGE_READY = "bridge_ready";
    public static final String KEY_PERFORMANCE_READY = "performance_ready";
    public static final String KEY_NEED_REPORT_PERFORMANCE = "need_report_performance";

    public static final int PROGRESS_THREAD_HOD = 85;

    /**
     * Generated once when the class is first loaded, so it stays fixed for the process and does
     * not clash with other generated IDs.
     */
    public static final int DEBUG_VIEW_ID = View.generateViewId();
}
