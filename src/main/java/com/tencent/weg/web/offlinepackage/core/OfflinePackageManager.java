/*
 * Public entry point to the offline package core, wrapping a single static ResourceManager. init
 * registers the logger, loads the native library if it is not yet mapped, and initialises the
 * resource manager. Resource, download and preload calls are then gated by a global switch and a
 * per-package disable list before being forwarded. Configuration text is parsed here and handed to
 * OfflinePackageConfigManager.
 */
package com.tencent.weg.web.offlinepackage.core;

import com.tencent.weg.web.offlinepackage.IOfflinePackageLogger;
import com.tencent.weg.web.offlinepackage.api.ILogger;
import com.tencent.weg.web.offlinepackage.entities.OfflinePackageResponse;
import com.tencent.weg.web.offlinepackage.entities.PackageInfo;
import com.tencent.weg.web.offlinepackage.util.OfflinePackageLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class OfflinePackageManager {
    // log tag
    private static final String TAG = "OfflinePackageManager";
    // 默认的资源管理器
    private static final ResourceManager resourceManager = new ResourceManager();
    // 离线包 so name
    private static final String SO_NAME = "WEGOfflinePackage";
    // 总开关
    private static final AtomicBoolean globalEnable = new AtomicBoolean(true);
    // 包禁用列表
    private static final List<String> disablePackageList = new CopyOnWriteArrayList<>();

    /**
     * 判断是否需要尝试加载 so，保证 so 有且只会加载一次，如果宿主本身已加载了 so，则不会在重复加载了
     */
    private static void tryLoadSo() {
        // Each line of /proc/self/maps names a file mapped into this process. Finding SO_NAME as a
        // substring means the library is already loaded, so loading it again is skipped.
        final File file = new File("/proc/self/maps");
        try (final BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            boolean loaded = false;
            while (true) {
                final String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                if (readLine.contains(SO_NAME)) {
                    loaded = true;
                }
            }
            if (!loaded) {
                System.loadLibrary(SO_NAME);
            } else {
                OfflinePackageLog.d(TAG, "weg web sdk so has load");
            }
        } catch (Throwable e) {
            OfflinePackageLog.e(TAG, "load weg web sdk so failed", e);
        }
    }

    /**
     * 初始化看
     */
    public static void init(IOfflinePackageLogger logger) {

        // 注册 logger
        OfflinePackageLog.init(ILogger.create(logger));

        // 尝试加载 so
        tryLoadSo();

        // 加载管理器
        resourceManager.init();

        OfflinePackageLog.i(TAG, "init success");
    }

    /**
     * 控制离线包总开关
     */
    public static void setEnable(boolean enable) {
        // The switch is checked on each resource, download and preload call, so turning it off
        // takes effect on the next call without clearing any state.
        globalEnable.set(enable);
    }


    /**
     * 设置配置
     */
    public static void setConfig(String config) {
        try {
            // new JSONObject throws JSONException for text that is not a JSON object. That is
            // caught here and nothing is changed, while field-level errors are handled inside
            // OfflinePackageConfigManager.
            OfflinePackageConfigManager.setConfig(new JSONObject(config));
            OfflinePackageLog.i(TAG, " setConfig success, config=" + config);
        } catch (Exception e) {
            OfflinePackageLog.e(TAG, "setConfig failed", e);
        }
    }

    /**
     * 按需使用 package
     */
    public static synchronized void setPackageEnable(String packageName, boolean enable) {
        // synchronized makes the contains-then-add step atomic, so a name is listed at most once
        // and a single remove re-enables it.
        if (!enable) {
            if (!disablePackageList.contains(packageName)) {
                disablePackageList.add(packageName);
            }
        } else {
            disablePackageList.remove(packageName);
        }
    }

    /**
     * A package is enabled while the global switch is on and it is not on the disable list.
     */
    public static boolean isPackageEnabled(String packageName) {
        return globalEnable.get() && !disablePackageList.contains(packageName);
    }

    /**
     * 删除某个 package
     */
    public static boolean cleanPackage(String packageName) {
        // Cleaning is not gated by either switch, so packages can be removed while disabled.
        return resourceManager.cleanPackage(packageName);
    }

    /**
     * 删除所有 package
     */
    public static boolean cleanAllPackage() {
        return resourceManager.cleanAllPackage();
    }

    /**
     * 判断本地是否存有离线包
     */
    public static boolean isPackageExist(String packageName) {
        return resourceManager.isPackageExist(packageName);
    }

    /**
     * 获取一个本地的 pkgList
     */
    public static List<PackageInfo> getPackageList() {
        return resourceManager.getPackageList();
    }

    /**
     *  完整的获取某个路径的方式
     */
    public static OfflinePackageResponse tryGetResource(String packageName, String packageVersion, String requestUrl) {
        // Returns null without consulting the resource manager when the global switch is off or
        // the package is on the disable list.
        if (!globalEnable.get()) {
            return null;
        }
        if (disablePackageList.contains(packageName)) {
            return null;
        }
        return resourceManager.tryGetResource(packageName, packageVersion, requestUrl);
    }

    /**
     * 尝试下载某个资源
     */
    public static void tryDownloadPackage(String packageName) {
        // Download and preload apply the same two gates and silently do nothing when either one
        // blocks.
        if (!globalEnable.get()) {
            return;
        }
        if (disablePackageList.contains(packageName)) {
            return;
        }
        resourceManager.tryDownloadPackage(packageName);
    }

    /**
     * 预热某个离线包
     */
    public static void preloadPackage(String packageName) {
        if (!globalEnable.get()) {
            return;
        }
        if (disablePackageList.contains(packageName)) {
            return;
        }
        resourceManager.preloadPackage(packageName);
    }
}
