/*
 * Holds the string keys that name global settings of the web container: switches for offline
 * resource packages, preload and pre-create, Chrome debugging, the launch screen orientation,
 * startup parameters, and the schemes and URLs to intercept.
 */
package com.tencent.weg.web.api.constant;

/**
 * Constants only, with no methods or state; each value is the key text itself.
 */
public class ConfigConstants {
    /**
     * 全局是否启用离线资源包
     */
    public static final String KEY_GLOBAL_USE_OFFLINE_RES = "global_use_offline_res";
    /**
     * 全局是否启用preload机制
     */
    public static final String KEY_GLOBAL_USE_PRELOAD = "global_use_preload";
    /**
     * 全局是否启动预创建
     */
    public static final String KEY_GLOBAL_USE_PRE_CREATE = "global_use_pre_create";

    /**
     * 是否开启ChromeDebug功能
     */
    public static final String KEY_OPEN_CHROME_DEBUG = "open_chrome_debug";

    /**
     * 启动Activity的屏幕方向
     */
    public static final String KEY_LAUNCH_ACTIVITY_SCREEN_ORIENTATION = "launch_activity_screen_orientation";

    /**
     * 启动参数
     */
    public static final String KEY_STARTUP_PARAMS = "startup_params";

    /**
     * 全局被拦截的scheme
     */
    public static final String KEY_GLOBAL_GLOBAL_INTERCEPT_SCHEME = "global_intercept_scheme";

    /**
     * 全局被拦截的url
     */
    public static final String KEY_GLOBAL_GLOBAL_INTERCEPT_URL = "global_intercept_url";
}
