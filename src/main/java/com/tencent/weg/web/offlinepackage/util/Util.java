/*
 * Grab-bag of helpers: task dispatch to a shared thread pool or the main-thread Handler, URL
 * parsing (pure URL, parameters, path, file name, extension), MIME mapping through MimeTypeMap,
 * short MD5 keys and process identification. isInMainProcess and isInOfflinePackageProcess depend
 * on OfflinePackageSDK.globalContext. The process name is cached after the first successful
 * lookup.
 */
package com.tencent.weg.web.offlinepackage.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.weg.web.offlinepackage.OfflinePackageSDK;
import com.tencent.weg.web.offlinepackage.core.OfflinePackageService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    private static final String TAG = "UrlUtil";
    /**
     * Set only when a lookup finds the current pid, so an empty result is looked up again on the
     * next call.
     */
    private static String processName;

    // CPU 核心数
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    // 线程池参数
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * With 4 processors this gives 8 core threads and a maximum of 16.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT * 2; // 核心线程数
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 4; // 最大线程数

    // 创建线程池
    private static final ThreadPoolExecutor sThreadPoolExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            Executors.defaultThreadFactory(),
            new ThreadPoolExecutor.CallerRunsPolicy()
    );

    /**
     * Bound to the main looper when the class loads, so posting works from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnAsyncThread(@NonNull Runnable runner) {
        sThreadPoolExecutor.execute(runner);
    }

    public static void runOnAsyncThreadDelay(long time, @NonNull Runnable runner) {
        // The delay is timed on the main looper and the task then moves to the pool, so the work
        // never runs on the main thread; a busy main thread can stretch the delay.
        mainHandler.postDelayed(() -> sThreadPoolExecutor.execute(runner), time);
    }

    public static void runOnMainThread(@NonNull Runnable runner) {
        mainHandler.post(runner);
    }

    public static void runOnMainThreadDelay(long time, @NonNull Runnable runner) {
        mainHandler.postDelayed(runner, time);
    }

    public static String getUrlFileName(String url) {
        try {
            return Uri.parse(url).getLastPathSegment();
        } catch (Throwable throwable) {
            OfflinePackageLog.e(TAG, "get url file name failed", throwable);
            return url;
        }
    }

    /**
     * 获取 url 纯净链接，将 hash 和 query 移除
     * @param url 链接
     * @return 纯净链接
     */
    public static String getPureUrl(String url) {
        String u = url;
        try {
            if(url.contains("#")) {
                u = url.substring(0, url.indexOf("#"));
            }
            if(u.contains("?")) {
                u = u.substring(0, url.indexOf("?"));
            }
        } catch (Throwable throwable) {
            OfflinePackageLog.e(TAG, "get pure url failed", throwable);
        }
        return u;
    }

    /**
     * 获取链接参数
     * @param url 链接
     * @param key 参数 Key
     * @return 参数 Value
     */
    public static String getUrlParameter(String url, String key) {
        Pattern pattern = Pattern.compile("[#&?]" + key + "=([^&]*)");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }

    /**
     * 获取链接参数
     * @param url 链接
     * @return 参数集合
     */
    @Nullable
    public static Map<String, String> getUrlParams(String url) {
        try {
            // Uri decodes the values and keeps the first one for a repeated key. Opaque URIs such
            // as "mailto:x" throw here, which is logged and returns null.
            Uri uri = Uri.parse(url);
            Map<String, String> params = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
            return params;
        } catch (Throwable throwable) {
            OfflinePackageLog.e(TAG, "get url params failed", throwable);
            return null;
        }
    }

    /**
     * 获取指定字符串的 MD5
     * @param str 被获取 MD5 的字符串
     * @return 字符串的 MD5
     */
    public static String getMd5(String str) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            final byte[] byteArray = digest.digest();

            final StringBuilder md5StrBuilder = new StringBuilder();
            for (byte b : byteArray) {
                int integer = b & 0xFF;
                final String integerHexString = Integer.toHexString(integer);
                if (integerHexString.length() == 1) {
                    md5StrBuilder.append("0");
                }
                md5StrBuilder.append(integerHexString);
            }
            final String md5 = md5StrBuilder.toString();
            return md5.substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            OfflinePackageLog.e(TAG, "get md5 failed, value=" + str, e);
        }
        return "";
    }

    /**
     * 根据 mimeType 获取文件后缀
     * @param mimeType mimeType
     * @return 文件后缀
     */
    @Nullable
    public static String getExtensionFromMimeType(@NonNull String mimeType) {
        // application/javascript is answered directly as "js" rather than looked up in
        // MimeTypeMap's table.
        if(Objects.equals(mimeType, "application/javascript")) {
            return "js";
        }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /**
     * 根据文件后缀获取 mimeType
     * @param extension 文件后缀（可包含前缀 ".", 例如 ".js", 也可以不包含前缀，如 "js"）
     * @return mimeType
     */
    @Nullable
    public static String getMimeTypeFromExtension(@Nullable String extension) {
        String ext;
        // Strips one leading dot, so ".js" and "js" look up the same entry; null passes through to
        // MimeTypeMap.
        if(extension != null && extension.startsWith(".")) {
            ext = extension.substring(1);
        }else {
            ext = extension;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    /**
     * 将指定 url 链接转换成 mimeType
     * @param url 链接
     * @return mimeType
     */
    @Nullable
    public static String getMimeTypeFromUrl(@NonNull String url) {
        try {
            // A ".js" ending is answered before MimeTypeMap. getFileExtensionFromUrl gives an
            // empty string rather than null when it finds no extension, so an unknown extension
            // usually returns null; the octet-stream fallback applies when ext is null or an
            // exception occurs.
            if(url.endsWith(".js")) {
                return "application/javascript";
            }
            final String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            if(ext != null) {
                return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
        } catch (Throwable e) {
            OfflinePackageLog.e(TAG, "get mimeType from url failed", e);
        }
        return "application/octet-stream";
    }

    @NonNull
    public static String getProcessName(@Nullable Context context) {
        try {
            if (!TextUtils.isEmpty(Util.processName)) {
                return Util.processName;
            }
            int pid = android.os.Process.myPid();
            if (context == null) {
                return "";
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        return info.processName;
                    }
                }
            }
        } catch (Throwable throwable) {
            OfflinePackageLog.e(TAG, "get processName failed", throwable);
        }
        return "";
    }

    public static String getUrlPath(String url) {
        try {
            // Decoded path component; an opaque URI gives null.
            return Uri.parse(url).getPath();
        } catch (Throwable throwable) {
            OfflinePackageLog.e(TAG, "get url path failed", throwable);
            return url;
        }
    }

    /**
     * 判断 Url 是否是一个文件（根据后缀判断）
     * @param url 链接
     * @return 是否是一个文件
     */
    public static boolean isResourceUrl(String url) {
        if (url.endsWith("/")) {
            return false;
        }
        String path = getUrlPath(url);
        return path != null && path.contains(".");
    }

    /**
     * 获取链接的后缀
     * @param url 链接
     * @return 后缀
     */
    public static String getExtensions(String url) {
        String pureUrl = getUrlPath(getPureUrl(url));
        if (pureUrl != null && pureUrl.contains(".")) {
            String[] split = pureUrl.split("\\.");
            if (split.length > 1) {
                return split[split.length - 1];
            }else {
                return "";
            }
        }
        return "";
    }

    public static boolean isInMainProcess() {
        // The main process's name equals the package name by default. globalContext must be set,
        // and an unknown process name ("") gives false.
        return getProcessName(OfflinePackageSDK.globalContext).equals(OfflinePackageSDK.globalContext.getPackageName());
    }

    public static boolean isInOfflinePackageProcess() {
        // True only when the global context is itself an OfflinePackageService instance.
        return OfflinePackageSDK.globalContext instanceof OfflinePackageService;
    }
}
