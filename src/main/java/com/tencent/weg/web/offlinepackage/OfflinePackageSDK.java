package com.tencent.weg.web.offlinepackage;

import android.content.Context;

import com.tencent.weg.web.offlinepackage.api.ILogger;
import com.tencent.weg.web.offlinepackage.core.OfflinePackageService;
import com.tencent.weg.web.offlinepackage.core.OfflinePackageServiceDelegate;
import com.tencent.weg.web.offlinepackage.entities.OfflinePackageResponse;
import com.tencent.weg.web.offlinepackage.entities.PackageInfo;

import java.util.List;

/**
 * Static entry point of the offline-package SDK. Every call goes through one delegate, which runs
 * it in place inside the offline-package process and over the bound service elsewhere.
 */
public class OfflinePackageSDK {
    /**
     * The host's context, or the OfflinePackageService itself inside the offline-package process.
     */
    public static Context globalContext;

    private static final OfflinePackageServiceDelegate delegate = new OfflinePackageServiceDelegate();

    public static void init(Context context, ILogger logger) {
        // Inside the service's process the service stays the context: it marks that process.
        if (!(globalContext instanceof OfflinePackageService)) {
            globalContext = context;
        }
        delegate.init(ILogger.toAidlLogger(logger));
    }

    public static void release() {
        delegate.release();
    }

    public static void setEnable(boolean enable) {
        delegate.setEnable(enable);
    }

    public static void setConfig(String config) {
        delegate.setConfig(config);
    }

    public static String getConfig() {
        return delegate.getConfig();
    }

    public static void setPackageEnable(String packageName, boolean enable) {
        delegate.setPackageEnable(packageName, enable);
    }

    public static List<PackageInfo> getPackageList() {
        return delegate.getPackageList();
    }

    public static boolean cleanPackage(String packageName) {
        return delegate.cleanPackage(packageName);
    }

    public static boolean cleanAllPackage() {
        return delegate.cleanAllPackage();
    }

    public static boolean isPackageExist(String packageName) {
        return delegate.isPackageExist(packageName);
    }

    public static void tryDownloadPackage(String packageName) {
        delegate.tryDownloadPackage(packageName);
    }

    public static void preloadPackage(String packageName) {
        delegate.preloadPackage(packageName);
    }

    public static OfflinePackageResponse tryGetResource(String packageName, String mainUrl, String url) {
        return delegate.tryGetResource(packageName, mainUrl, url);
    }
}
